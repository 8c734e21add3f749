package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.quavirel.stationtv.common.CommandSender;

/**
 * Confirms deleting the current reservation; playback mode is restored on destroy unless OK was
 * pressed.
 */
public final class ATScreenActivity$ATRecDeleteDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private boolean command_send_ = false;

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before the id check, so OK skips the restore even when there is no reservation id to
		// send.
		command_send_ = true;
		String reservationId = ReservationManager.getCurrentReservationId();
		Activity activity = getActivity();
		if (null != activity && activity instanceof ATScreenActivity) {
			ATScreenActivity atscreenactivity = (ATScreenActivity) activity; 
			if (null != reservationId) {
				CommandSender.sendReservationIdRequest(atscreenactivity.commandMessenger, reservationId);
			}
		}
		this.dismiss();
		
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Reset on each creation so an earlier OK does not carry over.
		command_send_ = false;
		AlertDialog names = new AlertDialog.Builder(getActivity())
        .setPositiveButton(R.string.label_general_ok, this)
        .setNegativeButton(R.string.label_general_cancel, null)
        .setMessage(R.string.message_rec_delete)
        .create();
		names.setCanceledOnTouchOutside(false);
		return names;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		Activity activity = getActivity();
		if (null != activity && activity instanceof ATScreenActivity) {
			ATScreenActivity atscreenactivity = (ATScreenActivity) activity; 
			if (!command_send_ ) {
				atscreenactivity.updatePlaybackMode(false);
			}
		}
	}

}
