/*
 * Handles focus on the access-point subnet mask field by recording a pending change in the static
 * flag shared with the fragment and enabling the given button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class AccessPointSubnetMaskFocusListener implements View.OnFocusChangeListener {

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
    AccessPointSubnetMaskFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * Runs on focus gain and loss alike because hasFocuse is never checked, so the flag is set
     * even when the user only passes through the field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        button.setEnabled(true);
    }
}
