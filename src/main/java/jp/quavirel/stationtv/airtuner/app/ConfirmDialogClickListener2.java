package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * 簡単設定を表示するダイアログボタンリスナー
 *
 */
class ConfirmDialogClickListener2 implements DialogInterface.OnClickListener {
    final ATScreenActivity activity;

    ConfirmDialogClickListener2(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button of the dialog opens the easy setup screen; which button is pressed is
        // ignored.
        activity.showEasySetup();
    }
}
