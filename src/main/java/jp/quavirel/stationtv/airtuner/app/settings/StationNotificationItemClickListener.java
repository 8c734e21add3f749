/*
 * Handles a tap on a broadcast mail row. It pulls the tapped StationNotificationItem from the
 * list's StationNotificationAdapter, changes its flag and redraws the list, passes the item's
 * objectId to ServiceMessenger, and opens a StationNotificationBodyFragment with the body inside
 * the given container. The steps run only when each check passes in turn: a ListView parent, the
 * expected adapter type, a non-null item, a fragment manager and a transaction.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * 放送メールのアイテムのタップのリスナ
 *
 */
class StationNotificationItemClickListener implements AdapterView.OnItemClickListener {
	private final StationNotificationFragment fragment;
	private final StationNotificationFragment listFragment;
	private final ViewGroup container;

	/**
	 * コンストラクタです。
	 *
	 * @param fragment Fragment
	 * @param listFragment 放送メール一覧Fragment
	 * @param container サブFragmentの表示先にするView
	 */
	StationNotificationItemClickListener(StationNotificationFragment listFragment, StationNotificationFragment fragment, ViewGroup container) {
		this.listFragment = listFragment;
		this.fragment = fragment;
		this.container = container;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent instanceof ListView) {
			final ListView listView = (ListView)parent;
			final ListAdapter baseAdapter = listView.getAdapter();
			if(baseAdapter instanceof StationNotificationAdapter) {
				final StationNotificationAdapter adapter = (StationNotificationAdapter)baseAdapter;
				final StationNotificationItem item = (StationNotificationItem)adapter.getItem(position);
				if (item != null) {
					final FragmentManager fm = fragment.getFragmentManager();
					if (fm != null) {
						final FragmentTransaction transaction = fm.beginTransaction();
						if (transaction != null) {
							// The flag change becomes visible only after notifyDataSetInvalidated
							// makes the list rebuild its rows.
							item.setUnread(true);
							adapter.notifyDataSetInvalidated();

							// 既読設定
							int itemId = item.getItemId();
							String objectId = item.getObjectId();
							// The code passed with the objectId here is 4010, while the receiver
							// notification listener passes 4011 in the same kind of call.
							ServiceMessenger.getInstance().sendWithParcelable(
								(Messenger)null, 4010, 1, 0, (Object)null, objectId, (Parcelable)null);

							StationNotificationBodyFragment bodyFragment = new StationNotificationBodyFragment();
							Bundle bundle = new Bundle();
							bundle.putString("body", item.getBody());
							bodyFragment.setArguments(bundle);
							// The body fragment replaces the container's content under its class
							// name as tag, and the back stack entry lets Back return to the mail
							// list.
							transaction.replace(container.getId(), bodyFragment, bodyFragment.getClass().getName());
							transaction.addToBackStack(null);
							transaction.commit();
						}
					}
				}
			}
		}
	}
}
