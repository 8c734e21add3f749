package jp.quavirel.stationtv.airtuner.app.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import jp.quavirel.stationtv.airtuner.app.R;

@SuppressLint("ValidFragment")
public final class TunerInitializePrefsFragment$TunerInitNotificationDialog extends DialogFragment 		{
	final TunerInitializePrefsFragment host;
	
	public TunerInitializePrefsFragment$TunerInitNotificationDialog(TunerInitializePrefsFragment host)		{
		this.host = host;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)		{
		int message_id = (host.tuner_init_error_ != 0) ?
				R.string.label_setting_tuner_init_error_msg : R.string.label_setting_tuner_init_ran_msg;
		AlertDialog dlg = new AlertDialog.Builder(this.getActivity())
														.setPositiveButton(R.string.label_general_ok, null)
														.setMessage(message_id)
														.create()
														;
		dlg.setCanceledOnTouchOutside(false);
		return dlg;
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		host.finishApp(getActivity(), -1);
	}
}
