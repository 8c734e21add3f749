package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class ATCopyConfirmActivity$CopyCompleteDialog
		extends DialogFragment
		implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// OK ends the activity with RESULT_OK (-1).
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dismiss();
			Activity activity = getActivity();
			if (activity != null) {
				activity.setResult(-1, null);
				activity.finish();
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
			.setMessage(R.string.message_copy_complete_app_finish)
			.setPositiveButton(R.string.label_general_ok, this)
			.create();
		// Touching outside does not close it; only OK or Back does.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnKeyListener(this);

		return alertDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back on key up only closes the dialog, so the activity stays open.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
			dismiss();
		}
		return true;
	}
}
