/*
 * Replaces the positive-button handler of the PIN edit dialog so the dialog closes only after the
 * typed PIN passes a length check.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.StringUtils;

class PinSubmitListener implements View.OnClickListener {
    private final PinUpdatePreference preference;

    PinSubmitListener(PinUpdatePreference preference) {
        this.preference = preference;
    }

    public void onClick(View v) {
        String pin = this.preference.getEditText().getText().toString();
        // The PIN must have exactly maxLength characters; with the default 4, an empty field or
        // "123" gets the warning toast and the dialog stays open.
        if (StringUtils.isEmpty(pin) || pin == null || pin.length() != this.preference.maxLength) {
            Toast.makeText(this.preference.getContext(), R.string.label_pin_Digit4_warning, Toast.LENGTH_LONG).show();
            return;
        }

        // The preference's current text is passed as the old PIN and the typed text as the new
        // one; the dialog is then dismissed here because a button handler set directly on the
        // button does not close it.
        this.preference.notifyPinUpdated(preference.getText(), pin);
        Dialog dialog = this.preference.getDialog();
        dialog.dismiss();
    }
}
