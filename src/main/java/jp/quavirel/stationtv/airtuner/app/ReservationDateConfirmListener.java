/*
 * Takes the date from a DatePickerDialog's picker when the dialog is confirmed, applies it to the
 * activity and updates the date label. It reopens the time or date dialog according to
 * showingTime, then recomputes repeatDays so the period matches the new date.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class ReservationDateConfirmListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;

    ReservationDateConfirmListener(ATReservationEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // The clicked button index is ignored. The date is read straight from the dialog's
        // DatePicker, whose month is zero-based (January is 0).
        int iYear = ((DatePickerDialog) dialogInterface).getDatePicker().getYear();
        int iMonth = ((DatePickerDialog) dialogInterface).getDatePicker().getMonth();
        int iDayOfMonth = ((DatePickerDialog) dialogInterface).getDatePicker().getDayOfMonth();
        ATReservationEditActivity.applyDate(activity, iYear, iMonth, iDayOfMonth);
        activity.updateDateLabel();
        if (activity.showingTime) {
            activity.showTimeDialog();
        } else {
            activity.showDateDialog();
        }
        // This follows applyDate, so the repeat days are derived from the newly set date and not
        // the previous one.
        activity.repeatDays = ATReservationEditActivity.calcRepeatDays(activity, activity.periodIndex);
        activity.refreshPeriodLabel();
        // The OK button is refreshed only in time mode. In date mode this listener leaves it as it
        // was.
        if (activity.showingTime) {
            ATReservationEditActivity.refreshOkButton(activity, false);
        }
    }
}
