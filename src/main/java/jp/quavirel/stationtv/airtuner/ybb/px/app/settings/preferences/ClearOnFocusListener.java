/*
 * Clears the attached PIN field whenever it gains focus, so each new input starts empty; losing
 * focus leaves the text as it is.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences;

import android.view.View;
import android.widget.EditText;

class ClearOnFocusListener implements View.OnFocusChangeListener {
    private final PinUpdatePreference preference;
    final EditText editText;

    ClearOnFocusListener(PinUpdatePreference preference, EditText editText) {
        this.preference = preference;
        this.editText = editText;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // This runs on every focus gain, including the first, so any text already placed in
            // the field is removed as well.
            this.editText.setText((CharSequence)null);
        }
    }
}
