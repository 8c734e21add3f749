/*
 * Takes the hour and minute from a TimePicker when its dialog is confirmed, sets them on the
 * activity and updates the date label. It then reopens the time or date dialog according to
 * showingTime, refreshing the OK button only in time mode.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.widget.TimePicker;

class ReservationTimePickListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;
    final TimePicker timePicker;

    ReservationTimePickListener(ATReservationEditActivity editActivity, TimePicker picker) {
        activity = editActivity;
        timePicker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // Hour and minute come from the picker, not from the clicked button. The hour is in
        // 24-hour form (0 to 23).
        int iHour = timePicker.getCurrentHour();
        int iMinute = timePicker.getCurrentMinute();
        // The time is set before the label refresh, so the label shows the new time.
        activity.setTime(iHour, iMinute);
        activity.updateDateLabel();
        if (activity.showingTime) {
            activity.showTimeDialog();
            ATReservationEditActivity.refreshOkButton(activity, false);
        } else {
            activity.showDateDialog();
        }
    }
}
