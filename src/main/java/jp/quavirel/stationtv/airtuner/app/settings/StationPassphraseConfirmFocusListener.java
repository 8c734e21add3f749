/*
 * Marks the settings as edited when the station passphrase confirmation field gains or loses
 * focus, through the fragment's static flag, and enables the given button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class StationPassphraseConfirmFocusListener implements View.OnFocusChangeListener {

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
    StationPassphraseConfirmFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * The flag is static, so setting it here is seen by every WifiSettingPrefsFragment instance,
     * and hasFocuse plays no part.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        button.setEnabled(true);
    }
}
