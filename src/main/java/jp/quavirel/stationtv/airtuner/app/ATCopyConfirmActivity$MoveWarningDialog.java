package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class ATCopyConfirmActivity$MoveWarningDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    /**
     * Both fields come from the arguments in onCreateDialog. An exclude flag of 0 means there is
     * no exclusion message to show afterwards.
     */
    private int mCopyExcludeFlag = 0;
    private boolean mIsStartCopy = false;

    /**
     * An outside touch still shows the exclusion message but does not start the copy.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (mCopyExcludeFlag != 0) {
            Activity activity = getActivity();
            if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                ((ATCopyConfirmActivity) activity).showExcludeDialog(mCopyExcludeFlag);
            }
        }
    }

    /**
     * OK shows any exclusion message, then starts copying from the first selected item if
     * StartCopyFlag was set.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            dismiss();
            Activity activity = getActivity();
            if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                ATCopyConfirmActivity copyActivity = (ATCopyConfirmActivity) activity;
                if (mCopyExcludeFlag != 0) {
                    copyActivity.showExcludeDialog(mCopyExcludeFlag);
                }
                if (mIsStartCopy) {
                    copyActivity.currentIndex = 0;
                    copyActivity.startCopyItem(copyActivity.currentIndex);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        mCopyExcludeFlag = getArguments().getInt("CopyExcludeFlag");
        mIsStartCopy = getArguments().getBoolean("StartCopyFlag");
        AlertDialog create = new AlertDialog.Builder(getActivity()).setTitle(R.string.move_warning_dialog_title)
                .setMessage(R.string.move_warning_dialog_message).setPositiveButton(R.string.label_general_ok, this).create();
        create.setCanceledOnTouchOutside(true);
        create.setOnKeyListener(this);
        return create;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back on key up acts like cancel: it shows the exclusion message and does not copy. All
        // keys are consumed.
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
            dismiss();
            if (mCopyExcludeFlag != 0) {
                Activity activity = getActivity();
                if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                    ((ATCopyConfirmActivity) activity).showExcludeDialog(mCopyExcludeFlag);
                }
            }
        }
        return true;
    }
}
