/*
 * Calls the activity's dismissDialog when the dialog is cancelled. CloseDialogClickListener does
 * the same for a button press, so both paths end the same way.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * ダイアログキャンセルリスナー
 *
 */
class CloseDialogCancelListener implements DialogInterface.OnCancelListener {
    final ATScreenActivity activity;

    CloseDialogCancelListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dismissDialog();
    }
}
