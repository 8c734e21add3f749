/*
 * A dialog button handler that ignores which button was pressed and asks the activity to dismiss
 * its dialogs.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ReservationDismissListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;

    ReservationDismissListener(ATReservationEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        activity.dismissDialogs();
    }
}
