/*
 * Selection listener for a Wi-Fi channel spinner. It remembers the index that was selected when it
 * was created, and when a different index is chosen it sets the shared static changed flag and
 * enables the button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class WifiChannelSelectedListener implements AdapterView.OnItemSelectedListener {

    final WifiSettingPrefsFragment owner;

    final int channelIndex;

    final Button button;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     * @param currentIndex
     *            インデックス
     * @param button
     *            Button
     */
    WifiChannelSelectedListener(WifiSettingPrefsFragment owner, int currentIndex,
            Button button) {
        this.owner = owner;
        this.channelIndex = currentIndex;
        this.button = button;
    }

    @Override
    public void onItemSelected(AdapterView arg0, View arg1, int index, long id) {

        // A Spinner also reports its initial selection, and comparing against channelIndex keeps
        // that from counting as an edit. Going back to the original index later does not clear the
        // flag or disable the button.
        if (channelIndex != index) {
            // 変更された
            WifiSettingPrefsFragment.mChangedSetting = true;
            button.setEnabled(true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {
        // 何もしない
    }
}
