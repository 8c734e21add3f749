/*
 * Shows the channel-scan settings page: one list view per broadcast type (0, 1 and 2 when
 * DeviceConfig.isModelOne(), otherwise only type 0), each listing channels read from a content
 * provider and marked selected when ChannelListManager already holds them. onCreateView wires the
 * views and calls prepareChannelList, which builds one adapter per type through getChannelList.
 * When any started activity returns, onActivityResult saves the selected channels back to
 * ChannelListManager, rebuilds the lists and sets channellistChanged_, which onPause consumes to
 * reload ChannelManager once. onResume binds the tuner service and sends message 11007, whose
 * replies arrive in handleMessage.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import jp.quavirel.stationtv.common.ChannelTabHost;
import jp.quavirel.stationtv.airtuner.app.AppState;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.FontCache;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelList;
import jp.quavirel.stationtv.common.ChannelListManager;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.StringUtils;
import jp.quavirel.stationtv.common.log.AppLog;

public final class ChannelScanPrefsFragment extends ATPreferenceFragment implements MessageHandler {
	private TabHost mTabHost = null;
	private ListView mTdChannelListView = null;
	private ListView mBsChannelListView = null;
	private ListView mCsChannelListView = null;
	private Button mScanButton = null;

	/**
	 * Flat copy of every item handed to the adapters, in type order 0, 1, 2; replaced, not
	 * appended, on each prepareChannelList call.
	 */
	List mData = null;

	private PreferenceScreen mAntenaLevelPreference = null;

	private ScheduledFuture mReceiveTunerLevelFuture = null;

	private View fragment_base_view_ = null;

	/**
	 * Becomes true only after onActivityResult runs in this instance; onResume uses it to show the
	 * exit-button frame.
	 */
	private Boolean mScanFlag = false;
	/**
	 * Set when a changed channel list has been saved; onPause clears it and reloads
	 * ChannelManager, so each change triggers one reload.
	 */
	boolean channellistChanged_ = false;
	boolean channeScan_scaning_ = false;

	/**
	 * Returns available channels of one broadcast type and four service types, read from the
	 * provider URI stored in shared preferences plus "channel". The list is empty when no URI is
	 * stored, the query throws or the cursor is null. With rate true every item's selection is set
	 * to whether ChannelListManager contains it; with rate false it is only set when contained,
	 * otherwise keeping what the constructor and readCursor left.
	 */
	private final List getChannelList(final int broadcastType, boolean rate) {
		// Passed as decimal strings, so 0xa5 becomes "165" in the query arguments.
		int serviceType[] = { 0x01, 0x02, 0xa5, 0xa6 };
		final List channelList = new LinkedList();
		Cursor cursor = null;
		// Order must match the placeholders: broadcast type, the four service types, then "1" for
		// available.
		final String[] args = {
				String.valueOf(broadcastType),
				String.valueOf(serviceType[0]), String.valueOf(serviceType[1]),
				String.valueOf(serviceType[2]), String.valueOf(serviceType[3]),
				"1" };
		SharedPreferences sp = getActivity().getSharedPreferences(jp.quavirel.stationtv.common.PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String contentProviderUri = sp.getString("ContentProviderUriKey", null);

		if (!StringUtils.isEmpty(contentProviderUri)) {
			final Uri uri = Uri.parse(contentProviderUri + "channel");
			AppLog.debug(">> content provider - uri : " + uri);
			try {
				cursor = getActivity().getContentResolver().query(
						uri,
						ChannelItem.channelColumns,
						"broadcastType = ? AND ( serviceType = ? OR serviceType = ? OR serviceType = ? OR serviceType = ? ) AND available = ?",
						args,
						"channelNr ASC");
			} catch (Exception e) {
				// Returns before cursor is assigned, so there is nothing to close.
				AppLog.error("error : " + e.getMessage());
				return channelList;
			}

			if (cursor == null) {
				AppLog.debug(">> content provider - cursor is null");
			} else {
				try {
					AppLog.debug(">> content provider - count : " + cursor.getCount());
					// On an empty cursor moveToFirst fails and isAfterLast is already true, so the
					// loop body never runs.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final ChannelItem channel = new ChannelItem();
						// Rows that readCursor rejects are skipped, not added unselected.
						boolean allow = channel.readCursor(cursor);
						if (allow) {
							if (rate) {
								channel.setSelected(ChannelListManager.getInstance().containsChannel(channel));
							} else {
								boolean selected = ChannelListManager.getInstance().containsChannel(channel);
								if (selected) {
									channel.setSelected(selected);
								}
							}

							channelList.add(channel);
						}
						cursor.moveToNext();
					}
				} finally {
					// The finally closes the cursor even if readCursor or ChannelListManager
					// throws mid-loop.
					cursor.close();
				}
				// Applied on top of the query's channelNr ordering, so the final order is whatever
				// sortChannels defines.
				ChannelItem.sortChannels(channelList);
			}
		}

		return channelList;
	}

	/**
	 * Rebuilds adapters and mData from the provider with rate true, so selection marks always
	 * mirror ChannelListManager. Needs the list views assigned by onCreateView first; for
	 * non-model-one devices only the type 0 list is filled.
	 */
	private final void prepareChannelList() {
		Typeface typeFont = FontCache.getTypeface(getActivity(), getActivity()
		        .getResources().getAssets());
		if (DeviceConfig.isModelOne()) {
			final List list = this.getChannelList(0, true);
			final ChannelScanAdapter adap = new ChannelScanAdapter(this, list);
			adap.setTypeface(typeFont);

			this.mTdChannelListView.setAdapter(adap);

			final List list1 = this.getChannelList(1, true);
			final ChannelScanAdapter bs_adap = new ChannelScanAdapter(this,
					list1);
			bs_adap.setTypeface(typeFont);
			this.mBsChannelListView.setAdapter(bs_adap);

			final List list2 = this.getChannelList(2, true);
			final ChannelScanAdapter cs_adap = new ChannelScanAdapter(this,
					list2);
			cs_adap.setTypeface(typeFont);
			this.mCsChannelListView.setAdapter(cs_adap);

			mData = new ArrayList();
			mData.addAll(list);
			mData.addAll(list1);
			mData.addAll(list2);
		} else {
			final List list = getChannelList(0, true);
			final ChannelScanAdapter adap = new ChannelScanAdapter(this, list);
			adap.setTypeface(typeFont);
			this.mTdChannelListView.setAdapter(adap);
			mData = new ArrayList();
			mData.addAll(list);

		}
	}

	/**
	 * Rereads each type with rate false and keeps only selected rows, then replaces
	 * ChannelListManager's list with types 0, 1 and 2 concatenated. Removal runs from the end so
	 * deleting index i never shifts an unvisited one: with five rows where 1 and 3 are unselected,
	 * i=3 then i=1 are removed, leaving rows 0, 2 and 4.
	 */
	private void saveChannelList() {
		List channelListZb = null;
		List channelListBs = null;
		List channelListCs = null;
		if (DeviceConfig.isModelOne()) {
			channelListZb = getChannelList(0, false);
			for (int i = channelListZb.size() - 1; i > -1; i--) {
				if (!((ChannelItem) channelListZb.get(i)).isSelected()) {
					channelListZb.remove(i);
				}
			}

			channelListBs = getChannelList(1, false);
			for (int i = channelListBs.size() - 1; i > -1; i--) {
				if (!((ChannelItem) channelListBs.get(i)).isSelected()) {
					channelListBs.remove(i);
				}
			}

			channelListCs = getChannelList(2, false);
			for (int i = channelListCs.size() - 1; i > -1; i--) {
				if (!((ChannelItem) channelListCs.get(i)).isSelected()) {
					channelListCs.remove(i);
				}
			}

		} else {
			channelListZb = getChannelList(0, false);
			ChannelItem.sortChannels(channelListZb);
			for (int i = channelListZb.size() - 1; i > -1; i--) {
				if (!((ChannelItem) channelListZb.get(i)).isSelected()) {
					channelListZb.remove(i);
				}
			}
		}
		final ChannelList list = new ChannelList();

        // Only the type 0 list is filled in the single-type branch; the other two stay null and
        // are skipped.
        if (channelListZb != null) {
            list.addChannels(channelListZb);
        }

        if (channelListBs != null) {
            list.addChannels(channelListBs);

        }
        if (channelListCs != null) {
            list.addChannels(channelListCs);
        }

		ChannelListManager.getInstance().init(getActivity());
		ChannelListManager.getInstance().updateChannelList(list);

	}

	@Override
	public final void handleMessage(final Message msg) {
		if (!isDestroyed()) {
			AppLog.info("Message Received.");

			switch (msg.what) {

			case 0:
				ServiceMessenger.getInstance().unbindExceptLast();
				break;

			case 11007: {
				if (msg.arg1 == 0) {
					onDisConnectAirTuner();
				}
			}
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mScanFlag = true;
		saveChannelList();
		prepareChannelList();
		channellistChanged_ = true;
		setChannelChangedResultCode(this.getActivity());

	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsPreferences.created = true;
		addPreferencesFromResource(R.xml.settings_preferences_channelscan);

		mAntenaLevelPreference = (PreferenceScreen) findPreference(getString(R.string.preference_key_channelscan_antenalevel_ps));

		getPreferenceScreen().removePreference(mAntenaLevelPreference);
		ChannelListManager.getInstance().init(getActivity());
		channellistChanged_ = false;

		channeScan_scaning_ = false;

		mScanFlag = false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.settings_channescan,
				container, false);
		fragment_base_view_ = baseView;

		this.mScanButton = (Button) baseView
				.findViewById(R.id.startChannelScanButton);
		if (mScanButton != null) {
			if (DeviceConfig.getUpdateMethod() != 0) { // 内蔵モード以外はスキャンを開始させない
				mScanButton.setEnabled(false);
			}
			mScanButton.setOnClickListener(new ChannelScanClickListener(this, this));
		}
		final ChannelListItemClickListener listener = new ChannelListItemClickListener(this, this);

		mTabHost = (ChannelTabHost) baseView
				.findViewById(android.R.id.tabhost);
		if (mTabHost != null) {
			mTabHost.setup();
		}

		mTdChannelListView = (ListView) baseView
				.findViewById(R.id.channel_1_list);
		if (mTdChannelListView != null) {
			mTdChannelListView.setOnItemClickListener(listener);
		}

		mBsChannelListView = (ListView) baseView
				.findViewById(R.id.channel_2_list);
		if (mBsChannelListView != null) {
			mBsChannelListView.setOnItemClickListener(listener);
		}

		mCsChannelListView = (ListView) baseView
				.findViewById(R.id.channel_3_list);
		if (mCsChannelListView != null) {
			mCsChannelListView.setOnItemClickListener(listener);
		}
		if (!DeviceConfig.isModelOne()) {
			if (mBsChannelListView != null) {
				mBsChannelListView.setVisibility(View.GONE);
			}

			if (mCsChannelListView != null) {
				mCsChannelListView.setVisibility(View.GONE);
			}
		}

		Button button = (Button) baseView
				.findViewById(R.id.exitChannelScanButton);

		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChannelScanPrefsFragment.this.getActivity().finish();
				}
			});
		}

		prepareChannelList();
		return baseView;
	}

	@Override
	public final void onPause() {
		if (channellistChanged_) {
			channellistChanged_ = false;

			ChannelManager.getInstance().reloadChannels();
		}

		super.onPause();
	}

	@Override
	public final void onResume() {
		// Clears the scanning flag on each return to the foreground before rebinding.
		channeScan_scaning_ = false;
		super.onResume();

		ServiceMessenger.getInstance().setContext(this.getActivity());

		boolean bindResult = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
		AppLog.info("bind = " + bindResult);
		// Sends what 11007 with arg 0; any reply carrying arg1 0 reaches handleMessage and
		// triggers onDisConnectAirTuner.
		ServiceMessenger.getInstance().sendWithParcelable((Messenger) null,
				11007, 0, 0, (Object) null, (String) null, (Parcelable) null);
		// fragment_base_view_ was stored by onCreateView, which runs before onResume; the exit
		// frame stays hidden until onActivityResult has set mScanFlag.
		FrameLayout F = (FrameLayout) fragment_base_view_.findViewById(R.id.exitChannelScanBaseFrameLayout);
		if(F!=null){
			F.setVisibility(mScanFlag ? View.VISIBLE : View.GONE);
		}
		AppState.resume();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


}
