/*
 * Marks the Wi-Fi settings as edited when the access-point DNS field gains or loses focus, by
 * setting the static flag shared with the fragment and enabling the button passed in.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class AccessPointDnsFocusListener implements View.OnFocusChangeListener {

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
    AccessPointDnsFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * The hasFocuse argument is ignored, so just moving into the field counts as a change, even
     * before anything is typed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        button.setEnabled(true);
    }
}
