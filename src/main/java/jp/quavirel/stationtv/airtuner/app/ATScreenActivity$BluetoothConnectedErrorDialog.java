package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Bluetooth error dialog; its only way out ends the app.
 */
public final class ATScreenActivity$BluetoothConnectedErrorDialog extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case AlertDialog.BUTTON_POSITIVE: {
				dismiss();
				Activity activity = getActivity();
				if (null != activity && activity instanceof ATScreenActivity) {
					ATScreenActivity atscreenactivity = (ATScreenActivity) activity;
					atscreenactivity.exitApp();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog mErrorDialog = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.error_bluetooth_connected)
				.setPositiveButton(R.string.label_general_ok, this)
		.create();
		mErrorDialog.setCanceledOnTouchOutside(false);
		mErrorDialog.setOnKeyListener(this);
		return mErrorDialog;
	}

	/**
	 * Every key is consumed so back cannot just close the dialog; the app exits only when the
	 * activity's key handling accepts the event.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		Activity activity = getActivity();
		if (null != activity && activity instanceof ATScreenActivity) {
			ATScreenActivity atscreenactivity = (ATScreenActivity) activity;
			if (atscreenactivity.handleKeyEvent(event)) {
				dismiss();
				atscreenactivity.exitApp();
			}
		}
		return true;
	}

}
