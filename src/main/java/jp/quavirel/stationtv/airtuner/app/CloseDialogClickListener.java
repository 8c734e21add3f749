/*
 * Calls the activity's dismissDialog for any button press, whichever button it was.
 * CloseDialogCancelListener handles cancelling the same way.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * ダイアログボタンクリックリスナー
 *
 */
class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final ATScreenActivity activity;

    CloseDialogClickListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
    }
}
