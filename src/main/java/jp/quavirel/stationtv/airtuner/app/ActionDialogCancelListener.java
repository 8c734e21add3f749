/*
 * Sends a dialog cancel, such as a back press, to the activity's showHddInitDialog, so cancelling
 * leads to the same step as ActionDialogClickListener.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * ダイアログキャンセルリスナー
 *
 */
class ActionDialogCancelListener implements DialogInterface.OnCancelListener {
    final ATScreenActivity activity;

    ActionDialogCancelListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showHddInitDialog();
    }
}
