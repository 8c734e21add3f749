/*
 * Click handler that does nothing except call the owning fragment's showSSIDList.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;

class SsidListClickListener implements View.OnClickListener {

    final WifiSettingPrefsFragment owner;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     */
    SsidListClickListener(WifiSettingPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        owner.showSSIDList();
    }
}
