/*
 * Sends a click on any dialog button to the activity's showHddInitDialog, whichever button was
 * pressed; ActionDialogCancelListener does the same on cancel.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * ダイアログボタンクリックリスナー
 *
 */
class ActionDialogClickListener implements DialogInterface.OnClickListener {
    final ATScreenActivity activity;

    ActionDialogClickListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showHddInitDialog();
    }
}
