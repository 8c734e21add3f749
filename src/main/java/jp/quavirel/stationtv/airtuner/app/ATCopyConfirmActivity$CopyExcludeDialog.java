package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class ATCopyConfirmActivity$CopyExcludeDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is BUTTON_POSITIVE. It only closes the dialog.
        if (i == -1) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The text is the "Message" argument set by showExcludeDialog. It may be empty for reasons
        // that are not listed.
        AlertDialog create = new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("Message"))
                .setPositiveButton(R.string.label_general_ok, this).create();
        create.setCanceledOnTouchOutside(true);
        create.setOnKeyListener(this);
        return create;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key 4 is Back, and action 1 is key up. All keys are consumed.
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
            dismiss();
        }
        return true;
    }
}
