/*
 * Builds the PIN entry alert for the parental settings: a numeric text field limited to the PIN
 * length, with OK and Cancel buttons. The PinDialog made here holds the length and the result
 * listener, and both button listeners receive it, so OK reads the field through PinEntryOkListener
 * and Cancel goes to PinEntryCancelListener.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * PIN entry shown before the parental age list while no PIN is stored. A PIN of the full length
 * is stored through PinResultListener, which then opens the age list.
 */
@SuppressLint("ValidFragment")
public class ParentalPassWordDialog extends DialogFragment {
    final ParentalPrefsFragment fragment;

    public ParentalPassWordDialog(final ParentalPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PinDialog pinDialog = new PinDialog(4);
        // The fragment is passed as both arguments of the click listener.
        pinDialog.setListener(new PinResultListener(new ParentalPinClickListener(fragment, fragment)));
        EditText editText = new EditText(getActivity());
        // The filter length comes from pinDialog, so the field cannot take more than the 4 digits
        // set above.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(pinDialog.pinLength)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.label_pin_entry_confirm_msg)
                .setPositiveButton(R.string.label_general_ok, new PinEntryOkListener(pinDialog, editText, getActivity()))
                .setNegativeButton(R.string.label_general_cancel, new PinEntryCancelListener(pinDialog))
                .setView(editText)
                .create();
        return dlg;
    }
}
