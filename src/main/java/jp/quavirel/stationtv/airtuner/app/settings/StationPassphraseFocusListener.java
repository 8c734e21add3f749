/*
 * Focus listener for the station passphrase field. Any focus change sets the shared static changed
 * flag and enables the button passed to the constructor.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class StationPassphraseFocusListener implements View.OnFocusChangeListener {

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
    StationPassphraseFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * Runs on focus loss as well as gain, so tabbing through the field without editing it still
     * enables the button.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        button.setEnabled(true);
    }
}
