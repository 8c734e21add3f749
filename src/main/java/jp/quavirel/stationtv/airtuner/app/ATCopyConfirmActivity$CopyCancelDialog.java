package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class ATCopyConfirmActivity$CopyCancelDialog
		extends DialogFragment
		implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// OK cancels the copy in progress. Cancel only closes the dialog.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dismiss();
			Activity activity = getActivity();
			if (activity != null && activity instanceof ATCopyConfirmActivity) {
				ATCopyConfirmActivity copyActivity = (ATCopyConfirmActivity) activity;
				copyActivity.cancelCopy();
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
			.setMessage(R.string.message_copy_cancel)
			.setNegativeButton(R.string.label_general_cancel, this)
			.setPositiveButton(R.string.label_general_ok, this)
			.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setOnKeyListener(this);

		return alertDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back closes on key up only. Returning true consumes every key, so the dialog's own Back
		// handling never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
			dismiss();
		}
		return true;
	}
}
