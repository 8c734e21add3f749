/*
 * Fills rows of the receiver notification list. The base ArrayAdapter inflates or reuses the row
 * layout, and then each row's icon, date and message views are set from the
 * ReceiverNotificationItem at that position. Items must be ReceiverNotificationItem instances,
 * since getView casts them.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * 受信機からのお知らせのアダプタ
 *
 */
final class ReceiverNotificationAdapter extends ArrayAdapter {
	/**
	 * {@inheritDoc}
	 */
	public ReceiverNotificationAdapter(Context context, List objects) {
		super(context, R.layout.settings_receiver_notification_row, R.id.text_view_title, objects);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View rowView = super.getView(position, convertView, parent);
		final ReceiverNotificationItem item = (ReceiverNotificationItem)this.getItem(position);
		if (item != null) {
			if (rowView instanceof LinearLayout) {
				// 未読アイコン
				final ImageView imageView = (ImageView)rowView.findViewById(R.id.image_view_unread);
				if (imageView != null) {
					// The icon is hidden when isUnread() returns true and shown when it is false;
					// ReceiverNotificationItemClickListener sets true on tap, which hides it.
					imageView.setVisibility(item.isUnread() ? View.INVISIBLE : View.VISIBLE);
				}
				// 日付テキスト
				final TextView dateView = (TextView)rowView.findViewById(R.id.text_view_date_time);
				if (dateView != null) {
					// The item's title holds the formatted date-time text built by
					// ReceiverNotificationQueryHandler, so it goes into the date view while the
					// body goes into the title view.
					dateView.setText(item.getTitle());
				}
				// メッセージテキスト
				final TextView textView = (TextView)rowView.findViewById(R.id.text_view_title);
				if (textView != null) {
					textView.setText(item.getBody());
				}
			}
		}
		return rowView;
	}
}
