/*
 * Handles a tap on a channel row by flipping its check box and the matching ChannelItem's enabled
 * flag, so the row and the item stay in step. When the fragment holds channel data, it rebuilds a
 * ChannelList from the enabled items, passes it to ChannelListManager, marks the channel list as
 * changed and sets the result code on the preferences fragment.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.ArrayList;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelList;
import jp.quavirel.stationtv.common.ChannelListManager;

/*
 * チャンネルリストアイテムのクリックリスナー.
 */
class ChannelListItemClickListener implements AdapterView.OnItemClickListener {
	final ChannelScanPrefsFragment mPrefs;
	final ChannelScanPrefsFragment mFrag;

	/** コンストラクタ */
	ChannelListItemClickListener(ChannelScanPrefsFragment prefs, ChannelScanPrefsFragment frag) {
		mPrefs = prefs;
		mFrag = frag;
	}

    /** チャンネル選択処理*/
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box_channel);
		// The new state comes from the check box, not from the item, so a box shown checked makes
		// the item disabled.
		boolean checked = !checkBox.isChecked();

		ChannelScanAdapter channelAdapter = (ChannelScanAdapter) adapter.getAdapter();
		ChannelItem secChannel = (ChannelItem) channelAdapter.getItem(position);
		secChannel.setEnabled(checked);

		checkBox.setChecked(checked);

		if (mFrag.mData != null) {

			ArrayList<ChannelItem> channelWorks = new ArrayList<ChannelItem>();

			// Null and disabled entries are skipped, so the saved list holds only enabled
			// channels, in mData order.
			for (int i = 0; i < mFrag.mData.size(); i++) {
				ChannelItem channel = (ChannelItem) mFrag.mData.get(i);
				if (channel != null && channel.isEnabled()) {
					channelWorks.add(channel);
				}
			}

			ChannelList checkList = new ChannelList();
			checkList.addChannels(channelWorks);
			// The manager is given the activity through init before every update.
			ChannelListManager.getInstance().init(mFrag.getActivity());
			ChannelListManager.getInstance().updateChannelList(checkList);

			mPrefs.channellistChanged_ = true;
			mPrefs.setChannelChangedResultCode(mPrefs.getActivity());
		}
	}
}
