/*
 * Confirms a date picked in a DatePickerDialog. It sets the date, recalculates the schedule, then
 * always opens the time dialog next and refreshes the OK button.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class ReservationDatePickListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;

    ReservationDatePickListener(ATReservationEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // The month comes from DatePicker and is zero-based. All three values are read from the
        // dialog itself, not from the button index.
        int iYear = ((DatePickerDialog) dialogInterface).getDatePicker().getYear();
        int iMonth = ((DatePickerDialog) dialogInterface).getDatePicker().getMonth();
        int iDayOfMonth = ((DatePickerDialog) dialogInterface).getDatePicker().getDayOfMonth();
        activity.setDate(iYear, iMonth, iDayOfMonth);
        // Runs after setDate, so the schedule is recalculated from the date just picked.
        activity.recalculateSchedule();
        activity.showTimeDialog();
        ATReservationEditActivity.refreshOkButton(activity, false);
    }
}
