/*
 * Handles focus on the station SSID field by setting the static changed flag shared with the
 * fragment and enabling the given button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class StationSsidFocusListener implements View.OnFocusChangeListener {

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
    StationSsidFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * hasFocuse is ignored, and the button is never disabled here, so one focus event leaves it
     * enabled.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        button.setEnabled(true);
    }
}
