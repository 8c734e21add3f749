/*
 * Handles a tap on a single-choice list. It stores the tapped index, turns it into a repeat type,
 * refreshes the period label, summary and OK button, and closes the dialog.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ReservationChoiceListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;

    ReservationChoiceListener(ATReservationEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        activity.selectedOption = position;
        // The repeat type is the list position plus one, e.g. position 0 gives type 1 and position
        // 2 gives type 3.
        activity.setRepeatType(activity.selectedOption + 1, ATReservationEditActivity.calcRepeatDays(activity, activity.periodIndex));
        activity.refreshPeriodLabel();
        activity.updateSummary();
        ATReservationEditActivity.refreshOkButton(activity, false);
        dialogInterface.dismiss();
    }
}
