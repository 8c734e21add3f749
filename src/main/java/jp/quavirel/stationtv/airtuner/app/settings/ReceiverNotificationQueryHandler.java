/*
 * Turns the rows of an asynchronous ContentProvider query into ReceiverNotificationItem objects
 * and shows them in the owning fragment's list. Column names come from fields of
 * ReceiverNotificationFragment. Each row's date column, read as seconds, becomes a
 * locale-formatted date and time string stored as the item's title. After the cursor is closed, a
 * new ReceiverNotificationAdapter replaces the list's adapter, and either the list or the no-data
 * message is shown depending on whether any rows came back.
 */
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
 * 受信機からのお知らせの非同期データ検索クラス
 *
 */
final class ReceiverNotificationQueryHandler extends AsyncQueryHandler {
	private final ReceiverNotificationFragment fragment;

	/**
	 * コンストラクタ
	 *
	 * @param fragment 受信機からのお知らせフラグメント
	 */
	public ReceiverNotificationQueryHandler(ReceiverNotificationFragment fragment) {
		super(fragment.getActivity().getContentResolver());
		this.fragment = fragment;
	}

	/**
	 * ContentProvider クエリ完了時の処理<br>
	 * 取得したお知らせをリストに設定する。<br>
	 * <p>{@inheritDoc}
	 */
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);

		// Indices are looked up once by name before the loop, so every row reads the same column
		// positions.
		final int columnId = cursor.getColumnIndex("_id");
		final int columnTitle = cursor.getColumnIndex(fragment.mColumnTitle);
		final int columnDescription = cursor.getColumnIndex(fragment.mColumnDescription);
		final int columnReading = cursor.getColumnIndex(fragment.mColmunReading);
		final int columnObjectID = cursor.getColumnIndex(fragment.mColmunObjectID);
		final int columnDate = cursor.getColumnIndex(fragment.mColmunDate);

		ArrayList<ReceiverNotificationItem> notificationItems = new ArrayList<ReceiverNotificationItem>();
		cursor.moveToFirst();
		// On an empty cursor moveToFirst leaves it after the last row, so the loop does not run
		// and the count below is 0.
		while (!cursor.isAfterLast()) {
			ReceiverNotificationItem notificationItem = new ReceiverNotificationItem();
			notificationItem.setItemId(cursor.getInt(columnId));

			int mills = cursor.getInt(columnDate);
			// The stored value is in seconds; multiplying by 1000L widens to long first, so 60
			// becomes 60,000 milliseconds without int overflow.
			Date date = new Date(mills * 1000L);

			// The formats follow the device's date and time settings; the date and time are joined
			// with a single space.
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(fragment.getActivity().getApplicationContext());
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(fragment.getActivity().getApplicationContext());
			String ymd = dateFormat.format(date) + " ";
			String time = timeFormat.format(date);
			notificationItem.setTitle(ymd + time);
			notificationItem.setBody(cursor.getString(columnDescription));
			// A reading column value of 1 sets the item's flag to true; any other value sets it to
			// false.
			notificationItem.setUnread(cursor.getInt(columnReading) == 1 ? true : false);
			notificationItem.setObjectId(cursor.getString(columnObjectID));

			notificationItems.add(notificationItem);

			cursor.moveToNext();
		}
		// The items already hold every value read from the rows, so the adapter does not need the
		// cursor after it is closed.
		cursor.close();

		ReceiverNotificationAdapter adapter = new ReceiverNotificationAdapter(fragment.getActivity(), notificationItems);
		// 受信機からのお知らせ リスト設定
		fragment.mMessageListView.setAdapter(adapter);
		fragment.mMessageListView.setEnabled(true);
		// お知らせ一覧のレイアウトを差し替え
		final int count = notificationItems.size();
		final View view = fragment.getView();
		if (view != null) {
			final View messagelistView = view.findViewById(R.id.notificationListView);
			if (messagelistView != null) {
				// With a count of 0 the list is hidden and the no_device_message view is shown;
				// with any rows it is the reverse.
				messagelistView.setVisibility((count == 0) ? View.GONE : View.VISIBLE);
			}
			final View messageView = view.findViewById(R.id.no_device_message);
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
		// Update completions are only logged with the number of rows the provider reports.
		AppLog.write("updated. result = " + result, new Object[0]);
	}
}
