package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class ATCopyConfirmActivity$CopyWarningDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    /**
     * Only OK starts the copy. Closing it any other way leaves the screen as it was.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            dismiss();
            Activity activity = getActivity();
            if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                ((ATCopyConfirmActivity) activity).startCopy();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog create = new AlertDialog.Builder(getActivity()).setTitle(R.string.copy_warning_dialog_title)
                .setMessage(R.string.copy_warning_dialog_message).setPositiveButton(R.string.label_general_ok, this).create();
        // Touching outside closes it without starting the copy.
        create.setCanceledOnTouchOutside(true);
        create.setOnKeyListener(this);
        return create;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back on key up closes it without copying. All keys are consumed.
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
            dismiss();
        }
        return true;
    }
}
