/*
 * Cancel handler for the PIN entry dialog. It reports null with false to the listener, then
 * dismisses the dialog.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

final class PinEntryCancelListener implements DialogInterface.OnClickListener {
    PinEntryCancelListener(final PinDialog pinDialog) {
        this.pinDialog = pinDialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        if (pinDialog.listener != null) {
            pinDialog.listener.onChanged(null, false);
        }
        dialog.dismiss();
    }
    final PinDialog pinDialog;
}
