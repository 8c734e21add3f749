/*
 * Calls the activity's showEasySetup to open easy setup, whichever dialog button was pressed.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * 簡単設定を表示するダイアログボタンリスナー
 *
 */
class ShowEasySetupClickListener implements DialogInterface.OnClickListener {
    final ATScreenActivity activity;

    ShowEasySetupClickListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showEasySetup();
    }
}
