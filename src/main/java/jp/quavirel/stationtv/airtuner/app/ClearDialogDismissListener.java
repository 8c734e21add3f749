/*
 * Sets the activity's programDetailDialog to null when the dialog is dismissed, so later code
 * finds null instead of a closed dialog.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * ダイアログ閉じリスナー
 *
 */
class ClearDialogDismissListener implements DialogInterface.OnDismissListener {
    final ATScreenActivity activity;

    ClearDialogDismissListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.programDetailDialog = null;
    }
}
