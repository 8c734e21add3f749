package jp.quavirel.stationtv.airtuner.app.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.ServiceMessenger;

@SuppressLint("ValidFragment")
public final class TunerInitializePrefsFragment$LogginglevelDialog extends DialogFragment implements DialogInterface.OnClickListener {
	final TunerInitializePrefsFragment host;
	boolean checked_ = false;
	
	public TunerInitializePrefsFragment$LogginglevelDialog(TunerInitializePrefsFragment host)		{
		this.host = host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)		{
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE:
			{
				dismiss();
				// set logging level: 2 = on, 1 = off
				ServiceMessenger.getInstance().sendWithParcelable(
						null, 
						11009, 
						checked_ ? 2 : 1,
						0, null, null, null);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)		{
		// Requires a "checked" boolean argument; getArguments() would be null without one.
		this.checked_ = this.getArguments().getBoolean("checked");
		AlertDialog dlg = new AlertDialog.Builder(this.getActivity())
														.setPositiveButton(R.string.label_general_ok, this)
														.setPositiveButton(R.string.label_general_ok, this)
														.setNegativeButton(R.string.label_general_cancel, null)
														.setMessage(R.string.label_setting_logginglevel_run_msg)
														.create()
														;
		// Keeps the user from dismissing the dialog without choosing OK or Cancel.
		dlg.setCanceledOnTouchOutside(false);
		return dlg;
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ServiceMessenger.getInstance().sendWithParcelable(null, 11008, 0, 0, null, null, null);
	}
}
