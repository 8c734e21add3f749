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
 * 放送メールのアダプタ
 *
 */
final class StationNotificationAdapter extends ArrayAdapter {
	/**
	 * {@inheritDoc}
	 */
	public StationNotificationAdapter(Context context, List objects) {
		// The row layout must contain text_view_title, which the base adapter fills before getView
		// overwrites it.
		super(context, R.layout.settings_station_notification_row, R.id.text_view_title, objects);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View rowView = super.getView(position, convertView, parent);
		final StationNotificationItem item = (StationNotificationItem)this.getItem(position);
		if (item != null) {
			if (rowView instanceof LinearLayout) {
				// 未読アイコン
				final ImageView imageView = (ImageView)rowView.findViewById(R.id.image_view_unread);
				if (imageView != null) {
					// A true unread flag hides the icon. INVISIBLE keeps its space so the text
					// stays aligned.
					imageView.setVisibility(item.isUnread() ? View.INVISIBLE : View.VISIBLE);
				}
				// 日付テキスト
				final TextView dateView = (TextView)rowView.findViewById(R.id.text_view_date_time);
				if (dateView != null) {
					dateView.setText(item.getTitle());
				}
				// メッセージテキスト
				final TextView textView = (TextView)rowView.findViewById(R.id.text_view_title);
				if (textView != null) {
					// 一部文字列のみ表示するため20文字で区切って"..."を追加して設定する
					String body = item.getBody().replaceAll("\n", " ");
					// A body longer than 20 characters is cut to its first 20 plus "...", for
					// example 25 characters become 23.
					if(body.length() > 20){
						body = body.substring(0, 20) + "...";
					}
					textView.setText(body);
				}
			}
		}
		return rowView;
	}
}
