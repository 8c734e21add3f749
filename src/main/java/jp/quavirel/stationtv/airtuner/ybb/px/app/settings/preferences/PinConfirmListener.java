/*
 * Handles the OK button of the dialog that asks for the stored PIN before it can be changed. The
 * typed text is compared with the PIN captured when the dialog was built. A mismatch opens an
 * error dialog over the activity and stops there. A match retitles the preference's own edit
 * dialog for updating and opens it, where PinSubmitListener then handles its positive button.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.NetworkUtil;

class PinConfirmListener implements DialogInterface.OnClickListener {
    private final PinUpdatePreference preference;
    final EditText editText;
    final String expectedPin;
    final Activity activity;
    final PinUpdatePreference owner;
    private final String negativeLabel;

    PinConfirmListener(PinUpdatePreference owner, EditText editText, String expectedPin, Activity activity, PinUpdatePreference preference, String negativeLabel) {
        this.owner = owner;
        this.editText = editText;
        this.expectedPin = expectedPin;
        this.activity = activity;
        this.preference = preference;
        this.negativeLabel = negativeLabel;
    }

    public final void onClick(DialogInterface dialog, int id) {
        switch(id) {
        // -1 is DialogInterface.BUTTON_POSITIVE; every other button id reaches the empty default
        // and does nothing.
        case -1:
            String enteredPin = (String)NetworkUtil.firstNonNull(this.editText.getText().toString(), "");
            // The comparison is an exact String.equals, so a shorter or longer entry counts as a
            // mismatch.
            if (!enteredPin.equals(this.expectedPin)) {
                DialogBuilder builder = new DialogBuilder(this.activity);
                builder.setMessage(R.string.label_pin_confirm_disagree_msg);
                builder.setPositiveButton(R.string.label_general_ok, (DialogInterface.OnClickListener)null);
                AlertDialogFragment.show(this.activity, builder);
            } else {
                // The title and labels must be set before showDialog because the preference reuses
                // one edit dialog; PinPromptListener writes the entry texts into the same fields,
                // so whichever listener ran last decides what the dialog shows.
                this.preference.setDialogTitle(R.string.label_pin_update);
                this.preference.setPositiveButtonText(R.string.label_update);
                this.preference.setNegativeButtonText(this.negativeLabel);
                this.preference.showDialog((Bundle)null);
            }
        default:
        }
    }
}
