package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class ATCopyConfirmActivity$CopyErrorDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is BUTTON_POSITIVE.
        if (i == -1) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The message comes from the "Message" argument, which must be set.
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
