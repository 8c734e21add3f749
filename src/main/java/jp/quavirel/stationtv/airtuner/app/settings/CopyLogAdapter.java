/*
 * Renders the static CopyLogFragment.mCopyLogList as rows showing a date-time and a message,
 * inflating settings_copy_log_row itself instead of using ArrayAdapter's default binding. A
 * CopyLogViewHolder stored in each row's tag caches the two text views, so a recycled row is
 * rebound without another findViewById.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.CopyLogEntry;

/*
 * コピーログアダプタクラス.
 */
final class CopyLogAdapter extends ArrayAdapter<CopyLogEntry> {
	private final LayoutInflater inflater;
	
    /** コンストラクタ */
    public CopyLogAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.inflater = LayoutInflater.from(context);
    }

    /** ビュー取得 */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
    	CopyLogViewHolder viewHolder;

        // The entry is read from the static list on CopyLogFragment, not from this adapter's own
        // storage, so the position indexes that list.
        CopyLogEntry entry = (CopyLogEntry) CopyLogFragment.mCopyLogList.get(position);

        if (convertView == null) {
        	view = inflater.inflate(R.layout.settings_copy_log_row, parent, false);
        	// When the static list is null, no holder is created, and the new row is returned
        	// without any text set.
        	if (CopyLogFragment.mCopyLogList != null) {
	        	// 日時とタイトルのビュー
	        	TextView textViewDateTime = (TextView) view.findViewById(R.id.text_view_date_time);
	        	TextView textViewTitle = (TextView) view.findViewById(R.id.text_view_title);
	        	viewHolder = new CopyLogViewHolder(textViewDateTime, textViewTitle);
	        	view.setTag(viewHolder);
        	} else {
        		viewHolder = null;
        	}
        } else {
        	view = convertView;
        	// A recycled row reuses the holder from its tag; a row built without a holder yields
        	// null here, so its texts stay as they were.
        	viewHolder = (CopyLogViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
        	{
        		TextView view2 = viewHolder.getDateTimeView();
	        	if (view2 != null) {
	        		view2.setText(entry.formatDate());
	        	}
        	}
        	{
        		TextView view2 = viewHolder.getTitleView();
	        	if (view2 != null) {
	        		view2.setText(entry.getMessage());
	        	}
        	}
        }
        return view;
    }
}
