package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import jp.quavirel.stationtv.common.Channel;
import jp.quavirel.stationtv.common.ProgramListManager;

/**
 * Dialog listing channels per broadcast type, with a tab host kept in step with the list's view
 * pager.
 */
public final class ATScreenActivity$ATChannelListDialog extends DialogFragment {
	
	View layout_;

	ATSlidChannelBroadcastListView slidChannelListViewLayout_;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(
                                    R.layout.dialog_channel_broadcast_list_at,
                                    null);

		layout_ = layout;
		// The list view is initialized before the tab host is bound to its pager, because the tab
		// host takes the pager from it.
		slidChannelListViewLayout_ = (ATSlidChannelBroadcastListView) layout_
				.findViewById(R.id.slidchannelbroadcastlistview);
		slidChannelListViewLayout_.initialize();
		
		ATChannelListTabHost tabhost = (ATChannelListTabHost) layout
				.findViewById(android.R.id.tabhost);
		tabhost.setup();
		tabhost.setViewPager(slidChannelListViewLayout_.getViewPager());

		slidChannelListViewLayout_.setTabHost(tabhost);

		slidChannelListViewLayout_
				.setOnItemClickListener(new ChannelListItemClickListener(this));

		Channel currcannel = ProgramListManager.getInstance()
				.getCurrentChannel();
		// With no current channel the tab host keeps its default broadcast tab.
		if (currcannel != null) {
			tabhost.setCurrentBroadcast(currcannel.getBroadcastType());
		}
		
		Dialog channellist = new AlertDialog.Builder(getActivity(), R.style.TransparentDialogStyle).setView(layout)
				.create();
				
		return channellist;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Activity activity = getActivity();
		// Clears the activity's reference so a later request builds a fresh dialog instead of
		// reusing this dismissed one.
		if (null != activity && activity instanceof ATScreenActivity) {
			((ATScreenActivity) activity).channelListDialog = null;
		}
	}

	public void updateChannelBroadcastList() {
		// Safe to call before the dialog is created; the list is refreshed only once the view
		// exists.
		if (null != slidChannelListViewLayout_) {
			slidChannelListViewLayout_.refresh();
		}
	}

}
