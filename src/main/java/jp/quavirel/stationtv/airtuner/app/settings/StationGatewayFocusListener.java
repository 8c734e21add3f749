/*
 * Records a pending edit whenever the station gateway field gains or loses focus, by setting the
 * fragment's static changed flag and enabling the given button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class StationGatewayFocusListener implements View.OnFocusChangeListener {

    final WifiSettingPrefsFragment owner;

    final Button button;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     * @param button
     *            button
     */
    StationGatewayFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        // This listener never turns the button off, so it stays enabled after the first focus
        // event.
        button.setEnabled(true);
    }
}
