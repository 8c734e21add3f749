package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.view.View;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.log.AppLog;

/**
 * 放送メールの非同期データ検索クラス
 *
 */
final class StationNotificationQueryHandler extends AsyncQueryHandler {
	private final StationNotificationFragment fragment;

	/**
	 * コンストラクタ
	 *
	 * @param fragment 放送メールフラグメント
	 */
	public StationNotificationQueryHandler(StationNotificationFragment fragment) {
		// The fragment must already be attached: getActivity() is used here and again when results
		// arrive.
		super(fragment.getActivity().getContentResolver());
		this.fragment = fragment;
	}

	/**
	 * ContentProvider クエリ完了時の処理<br>
	 * 取得した放送メールをリストに設定する。<br>
	 * <p>{@inheritDoc}
	 */
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);

		// A missing column gives index -1 from getColumnIndex, and reading at -1 fails inside the
		// loop.
		final int columnId = cursor.getColumnIndex("_id");
		final int columnTitle = cursor.getColumnIndex(fragment.mColumnTitle);
		final int columnDescription = cursor.getColumnIndex(fragment.mColumnDescription);
		final int columnReading = cursor.getColumnIndex(fragment.mColmunReading);
		final int columnObjectID = cursor.getColumnIndex(fragment.mColmunObjectID);
		final int columnDate = cursor.getColumnIndex(fragment.mColmunDate);

		ArrayList<StationNotificationItem> notificationItems = new ArrayList<StationNotificationItem>();
		// With an empty cursor the loop does not run, and the no-mail view is shown below.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			StationNotificationItem notificationItem = new StationNotificationItem();
			notificationItem.setItemId(cursor.getInt(columnId));

			int mills = cursor.getInt(columnDate);
			// The date column holds seconds, changed to milliseconds in long arithmetic, for
			// example 60 becomes 60000 ms.
			Date date = new Date(mills * 1000L);

			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(fragment.getActivity().getApplicationContext());
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(fragment.getActivity().getApplicationContext());
			String ymd = dateFormat.format(date) + " ";
			String time = timeFormat.format(date);
			notificationItem.setTitle(ymd + time);
			notificationItem.setBody(cursor.getString(columnDescription));
			// Only the value 1 counts as true; any other value gives false.
			notificationItem.setUnread(cursor.getInt(columnReading) == 1 ? true : false);
			notificationItem.setObjectId(cursor.getString(columnObjectID));

			notificationItems.add(notificationItem);

			cursor.moveToNext();
		}
		cursor.close();

		StationNotificationAdapter adapter = new StationNotificationAdapter(fragment.getActivity(), notificationItems);
		// ステーションメール一覧 リスト設定
		fragment.mMessageListView.setAdapter(adapter);
		// The list is enabled only once the data has arrived.
		fragment.mMessageListView.setEnabled(true);
		// ステーションメール一覧のレイアウトを差し替え
		final int count = notificationItems.size();
		final View view = fragment.getView();
		if (view != null) {
			final View messagelistView = view.findViewById(R.id.notificationListView);
			if (messagelistView != null) {
				// With no items the list is hidden and the no-broadcast-mail view is shown in its
				// place.
				messagelistView.setVisibility((count == 0) ? View.GONE : View.VISIBLE);
			}
			final View messageView = view.findViewById(R.id.no_broadcast_mail);
			if (messageView != null) {
				messageView.setVisibility((count == 0) ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * ContentProvider 更新完了コールバックメソッド
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected final void onUpdateComplete(int token, Object cookie, int result) {
		super.onUpdateComplete(token, cookie, result);
		AppLog.write("updated. result = " + result, new Object[0]);
	}
}
