package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.Iterator;
import java.util.List;

import jp.quavirel.stationtv.common.Channel;

/**
 * Picks one channel from a list supplied through SetList before the dialog is shown.
 */
public final class ATScreenActivity$BranchDialog extends DialogFragment implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mChannelListView;

	private List mChannelList = null;
	

	public void SetList(List list) {

		// The list is kept as given; positions in the view map to it directly, so it must not
		// change while shown.
		mChannelList = list;

	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dismiss();
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Returning null here depends on SetList having been called first; nothing else builds a
		// dialog without it.
		if (null == mChannelList) {
			return null;
		}
		
		// チャンネル一覧View
        mChannelListView = new ListView(getActivity());

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);

		// Rows follow list order, each shown as "number name", for example "011 Name", so the
		// clicked position indexes mChannelList.
		for (Iterator it = mChannelList.iterator(); it.hasNext();) {
			Channel channel = (Channel) it.next();
			adapter.add(channel.getChannelNumber() + " " + channel.getChannelName());
		}
		
        mChannelListView.setAdapter(adapter);
        mChannelListView.setOnItemClickListener(this);
        
        FrameLayout fr = new FrameLayout(getActivity());
        fr.addView(mChannelListView);

		AlertDialog names = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dc007_title)
				.setNegativeButton(R.string.dc007_cancel, this)
				.setView(fr)
		.create();
		names.setCanceledOnTouchOutside(false);
		return names;
	}


	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long position) {
        // The dialog is dismissed before tuning; getActivity is still available right after
        // dismiss.
        this.dismiss();
        Activity activity = getActivity();
		if (null != activity && activity instanceof ATScreenActivity) {
			ATScreenActivity atactivity = (ATScreenActivity) activity;
			atactivity.tuneToChannel( (Channel) mChannelList.get(pos));
		}
	}

}
