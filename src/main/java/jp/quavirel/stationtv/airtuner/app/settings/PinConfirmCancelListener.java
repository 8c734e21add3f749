/*
 * Cancel handler for the PIN confirmation dialog. It reports failure with a null value to the
 * PinDialog's listener, if one is set.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

final class PinConfirmCancelListener implements DialogInterface.OnClickListener {
    PinConfirmCancelListener(final PinDialog pinDialog) {
        this.pinDialog = pinDialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        if (pinDialog.listener != null) {
            pinDialog.listener.onChanged(null, false);
        }
    }
    final PinDialog pinDialog;
}
