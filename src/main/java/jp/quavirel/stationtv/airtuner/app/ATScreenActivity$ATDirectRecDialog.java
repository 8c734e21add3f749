package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.ReservationInfo;
import jp.quavirel.stationtv.common.Channel;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.ProgramListManager;

/**
 * Offers direct recording of the current or next event; if nothing is sent, playback mode is
 * restored on destroy.
 */
public final class ATScreenActivity$ATDirectRecDialog extends DialogFragment implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

	private boolean command_send_ = false;

	@Override
	public void onClick(DialogInterface d, int which) {
		Activity activity = getActivity();
		if (null != activity && activity instanceof ATScreenActivity) {
			((ATScreenActivity) activity).updatePlaybackMode(false);
		}
		this.dismiss();
	}

	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Reset on each creation so a reservation sent earlier does not suppress the restore on
		// destroy.
		command_send_ = false;
		ListView lv = new ListView(getActivity());
		List<String> list = new ArrayList<String>();
		String[] array = getResources().getStringArray(R.array.array_direct_rec_dialog);
		for (int i = 0; i < array.length; ++i) {
			list.add(array[i]);
		}
		lv.setAdapter(new DirectRecAdapter(this, getActivity(), list));
		lv.setOnItemClickListener(this);

		AlertDialog names = new AlertDialog.Builder(getActivity())
		.setTitle(R.string.label_menu_direct_rec_title)
        .setView(lv)
        .setNegativeButton(R.string.label_general_cancel, this)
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
			// Only a sent reservation skips the restore; cancel, back and failed checks all reach
			// this call.
			if (!command_send_ ) {
				atscreenactivity.updatePlaybackMode(false);
			}
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Activity activity = getActivity();
		if (null != activity && activity instanceof ATScreenActivity) {
			ATScreenActivity atscreenactivity = (ATScreenActivity) activity; 
			// Without event info or a channel id no reservation is sent, but the dialog still
			// closes below.
			if (null == atscreenactivity.currentEventInfo) {
				return ;
			}
			Channel channel = ProgramListManager.getInstance().getCurrentChannel();
			if (null == channel 
				|| (null != channel && channel.getChannelId().isEmpty())) {
				return ;
			}

			// Position 0 is the current event and 1 the next one; any other position sends
			// nothing.
			switch(arg2) {
			case 0: {
					ReservationInfo info = RecordingReservation.createReservation(atscreenactivity.currentEventInfo.GetEventId(), true, channel.getChannelId());
					CommandSender.sendReservationInfo(atscreenactivity.commandMessenger, info);				
					command_send_ = true;
					break;
				}
			case 1: {
					ReservationInfo info = RecordingReservation.createReservation(atscreenactivity.currentEventInfo.GetNextEventId(), true, channel.getChannelId());
					CommandSender.sendReservationInfo(atscreenactivity.commandMessenger, info);
					command_send_ = true;
					break;
				}
			}
		}
		this.dismiss();
		
	}

}
