package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the title and error message of one failed item from its arguments.
 */
public final class ATCopyConfirmActivity$CopyItemErrorDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        String string = getArguments().getString("ErrorMessage");
        String string2 = getArguments().getString("Title");
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_copy_error, null);
        TextView textView = (TextView) inflate.findViewById(R.id.title_text);
        if (textView != null) {
            textView.setText(string2);
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.error_text);
        if (textView2 != null) {
            textView2.setText(string);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_copyitem_error_title);
        // A null listener lets the dialog close itself on Close.
        builder.setPositiveButton(R.string.label_close, (DialogInterface.OnClickListener) null);
        AlertDialog create = builder.create();
        create.setView(inflate);
        create.setCanceledOnTouchOutside(true);
        create.setOnKeyListener(this);
        return create;
    }

    /**
     * Telling the activity from onDestroy covers every way the dialog closes, including an outside
     * touch. The activity then starts any automatic retry that is waiting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
            ((ATCopyConfirmActivity) activity).onItemErrorDialogDismissed();
        }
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
