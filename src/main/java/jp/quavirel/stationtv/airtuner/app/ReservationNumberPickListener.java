/*
 * Copies a NumberPicker's value into the activity's repeatType when the dialog button is pressed,
 * then refreshes the repeat label and the OK button.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class ReservationNumberPickListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;
    final NumberPicker numberPicker;

    ReservationNumberPickListener(ATReservationEditActivity editActivity, NumberPicker picker) {
        activity = editActivity;
        numberPicker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        // The value is used as the repeat type exactly as picked, within whatever range the picker
        // was given.
        activity.repeatType = numberPicker.getValue();
        activity.refreshRepeatLabel();
        ATReservationEditActivity.refreshOkButton(activity, false);
    }
}
