/*
 * A date-set callback whose body is empty. Picking a date through this listener changes nothing on
 * the activity.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ReservationDateSetListener
        implements DatePickerDialog.OnDateSetListener {
    final ATReservationEditActivity activity;

    ReservationDateSetListener(ATReservationEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    }
}
