/*
 * Renders ProgramEntry rows: the title, start and end times as 24-hour HH:mm in the device's
 * default time zone, and the record and reserve icons.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

class SlidProgramListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private int layoutResId;

    protected SlidProgramListAdapter() {
        super(null, 0);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int pos, View inView, ViewGroup parent) {
        ProgramEntry item = (ProgramEntry) getItem(pos);
        View view = inView;
        // A null inView means there is no row to recycle, so a new one is inflated from
        // layoutResId.
        if (view == null) {
            view = this.inflater.inflate(this.layoutResId, (ViewGroup) null);
        }
        TextView titleTv = (TextView) view.findViewById(R.id.programlist_adapter_title_textview);
        titleTv.setText(item.title);
        TextView startTv = (TextView) view.findViewById(R.id.programlist_adapter_starttime_textview);
        Calendar c = Calendar.getInstance();
        // Entries hold seconds, so they are scaled to milliseconds. Fields 11 and 12 are
        // Calendar.HOUR_OF_DAY and MINUTE, which give text such as "09:05".
        c.setTimeInMillis(item.startTime * 1000);
        startTv.setText(String.format("%02d:%02d", Integer.valueOf(c.get(11)), Integer.valueOf(c.get(12))));
        TextView endTv = (TextView) view.findViewById(R.id.programlist_adapter_endtime_textview);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(item.endTime * 1000);
        endTv.setText(String.format("%02d:%02d", Integer.valueOf(c2.get(11)), Integer.valueOf(c2.get(12))));
        ImageView recordIv = (ImageView) view.findViewById(R.id.program_list_adapter_record_imageview);
        // Both branches set visibility because rows are recycled; a row reused from a recorded
        // entry would otherwise keep its icon. INVISIBLE, unlike GONE, keeps the icon's space, so
        // columns stay aligned.
        if (item.recorded) {
            recordIv.setVisibility(View.VISIBLE);
        } else {
            recordIv.setVisibility(View.INVISIBLE);
        }
        ImageView reserveIv = (ImageView) view.findViewById(R.id.program_list_adapter_reserve_imageview);
        if (item.reserved) {
            reserveIv.setVisibility(View.VISIBLE);
        } else {
            reserveIv.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
