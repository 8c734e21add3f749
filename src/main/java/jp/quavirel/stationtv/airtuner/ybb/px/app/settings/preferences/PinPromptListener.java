/*
 * Handles OK on the prompt shown when no PIN is stored yet: it retitles the preference's edit
 * dialog for first entry, keeps the given cancel label and opens it, so the new PIN is then
 * checked by PinSubmitListener.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences;

import android.content.DialogInterface;
import android.os.Bundle;

import jp.quavirel.stationtv.airtuner.app.R;

class PinPromptListener implements DialogInterface.OnClickListener {
    private final PinUpdatePreference preference;
    final PinUpdatePreference outer;
    private final String negativeLabel;

    PinPromptListener(PinUpdatePreference outer, PinUpdatePreference preference, String negativeLabel) {
        this.outer = outer;
        this.preference = preference;
        this.negativeLabel = negativeLabel;
    }

    public final void onClick(DialogInterface dialog, int id) {
        switch(id) {
        // Only the positive button (-1) acts; any other id falls through to the empty default.
        case -1:
            this.preference.setDialogTitle(R.string.label_pin_entry);
            this.preference.setPositiveButtonText(R.string.label_entry);
            this.preference.setNegativeButtonText(this.negativeLabel);
            this.preference.showDialog((Bundle)null);
        default:
        }
    }
}
