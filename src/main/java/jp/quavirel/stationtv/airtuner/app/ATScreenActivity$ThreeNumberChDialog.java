package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Dialog for typing a channel number of at most three digits.
 */
public final class ATScreenActivity$ThreeNumberChDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private AlertDialog mDialog;
	EditText mEditText = null;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the negative button is handled here; the positive button gets its own listener in
		// onResume.
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dismiss();
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(3);

		mEditText = new EditText(getActivity());
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setFilters(filters);

		FrameLayout fr = new FrameLayout(getActivity());
		fr.setPadding(50, 50, 50, 50);
		fr.addView(mEditText);

		mDialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dc006_title)
				.setView(fr)
				.setNegativeButton(R.string.dc006_cancel, this)
				.setPositiveButton(R.string.dc006_ok, this)
		.create();
		mDialog.setCanceledOnTouchOutside(false);
		// Keeps the soft keyboard open while the dialog is shown, since the field is its only
		// input.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return mDialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Buttons exist only once the dialog is shown, so the listener is replaced here; this lets
		// OK run its own check without closing the dialog by default.
		Button positiveButton = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (null != positiveButton) {
			positiveButton.setOnClickListener(new ThreeNumberChOkClickListener(this));
		}
	}

}
