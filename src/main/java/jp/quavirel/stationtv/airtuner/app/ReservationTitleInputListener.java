/*
 * Copies the EditText's text into the activity's title when the dialog button is pressed and
 * refreshes the title display. Empty input becomes an empty title.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.widget.EditText;

class ReservationTitleInputListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;
    final EditText titleText;

    ReservationTitleInputListener(ATReservationEditActivity editActivity, EditText editText) {
        activity = editActivity;
        titleText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        activity.title = titleText.getText().toString();
        activity.refreshTitle();
    }
}
