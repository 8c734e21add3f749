/*
 * Dialog button listener whose click handler does nothing, so pressing the button has no effect
 * beyond the dialog's own handling.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * 何もしないダイアログ結果リスナー
 *
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final ATScreenActivity activity;

    NoOpDialogClickListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
