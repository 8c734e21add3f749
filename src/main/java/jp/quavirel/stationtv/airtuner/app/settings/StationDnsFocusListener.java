/*
 * Focus listener for the station DNS field. Any focus change sets the static changed flag shared
 * by all fragment instances and enables the given button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class StationDnsFocusListener implements View.OnFocusChangeListener {

    final WifiSettingPrefsFragment owner;

    final Button button;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     * @param button
     *            Button
     */
    StationDnsFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * Fires on both focus gain and loss because hasFocuse is ignored, so entering the field alone
     * marks the settings as changed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        button.setEnabled(true);
    }
}
