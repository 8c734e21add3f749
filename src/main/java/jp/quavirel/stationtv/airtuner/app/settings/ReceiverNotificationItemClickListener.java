/*
 * Handles a tap on a receiver notification row. It takes the tapped ReceiverNotificationItem from
 * the list's adapter, changes its flag and redraws the list, passes its objectId to
 * ServiceMessenger, and then replaces the container's content with a
 * ReceiverNotificationBodyFragment showing the body. Each step runs only if the checks on the
 * list, adapter type, item, fragment manager and transaction all pass, so any failed check leaves
 * everything unchanged.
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
 * 受信機からのお知らせのアイテムのタップのリスナ
 *
 */
class ReceiverNotificationItemClickListener implements AdapterView.OnItemClickListener {
	private final ReceiverNotificationFragment fragment;
	private final ReceiverNotificationFragment listFragment;
	private final ViewGroup container;

	/**
	 * コンストラクタです。
	 *
	 * @param fragment Fragment
	 * @param listFragment お知らせ一覧Fragment
	 * @param container サブFragmentの表示先にするView
	 */
	ReceiverNotificationItemClickListener(ReceiverNotificationFragment listFragment, ReceiverNotificationFragment fragment, ViewGroup container) {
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
			if (baseAdapter instanceof ReceiverNotificationAdapter) {
				final ReceiverNotificationAdapter adapter = (ReceiverNotificationAdapter)baseAdapter;
				final ReceiverNotificationItem item = (ReceiverNotificationItem)adapter.getItem(position);
				if (item != null) {
					final FragmentManager fm = fragment.getFragmentManager();
					if (fm != null) {
						final FragmentTransaction transaction = fm.beginTransaction();
						if (transaction != null) {
							// setUnread(true) is what the adapter reads to hide the unread icon;
							// notifyDataSetInvalidated makes the list redraw its rows so the
							// change shows at once.
							item.setUnread(true);
							adapter.notifyDataSetInvalidated();

							// 既読設定
							int itemId = item.getItemId();
							String objectId = item.getObjectId();
							ServiceMessenger.getInstance().sendWithParcelable(
								(Messenger)null, 4011, 1, 0, (Object)null, objectId, (Parcelable)null);

							ReceiverNotificationBodyFragment bodyFragment = new ReceiverNotificationBodyFragment();
							Bundle bundle = new Bundle();
							// The body fragment receives the message text under the "body"
							// argument key.
							bundle.putString("body", item.getBody());
							bodyFragment.setArguments(bundle);
							transaction.replace(container.getId(), bodyFragment, bodyFragment.getClass().getName());
							// Adding the transaction to the back stack lets Back return from the
							// body to the list.
							transaction.addToBackStack(null);
							transaction.commit();
						}
					}
				}
			}
		}
	}
}
