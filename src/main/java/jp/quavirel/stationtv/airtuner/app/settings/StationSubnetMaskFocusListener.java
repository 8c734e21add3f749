/*
 * Focus listener for the station subnet mask field that records any focus change as an edit. It
 * sets the fragment's static flag and enables the given button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class StationSubnetMaskFocusListener implements View.OnFocusChangeListener {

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
    StationSubnetMaskFocusListener(WifiSettingPrefsFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * Entering or leaving the field both count, because the focus direction passed in is not
     * examined.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocuse) {
        // 変更された
        WifiSettingPrefsFragment.mChangedSetting = true;
        button.setEnabled(true);
    }
}
