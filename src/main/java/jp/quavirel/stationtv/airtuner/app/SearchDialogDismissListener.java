/*
 * Sets the activity's programDetailDialog to null when the dialog is dismissed, as
 * ClearDialogDismissListener does, so the activity stops holding the closed dialog.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * ダイアログ閉じリスナー
 *
 */
class SearchDialogDismissListener implements DialogInterface.OnDismissListener {
    final ATScreenActivity activity;

    SearchDialogDismissListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.programDetailDialog = null;
    }
}
