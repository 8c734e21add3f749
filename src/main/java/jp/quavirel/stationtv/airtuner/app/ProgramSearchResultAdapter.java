/*
 * Builds each row of the program search result list from a ProgramSearchItem: the title, a
 * schedule line with date, time range and duration, a reservation icon, a pay icon and a highlight
 * for checked rows. It reads the result view's context for the duration text and, when it is set,
 * the result view's multiChoiceList for checked state.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.quavirel.stationtv.common.GenreUtils;
import jp.quavirel.stationtv.common.TimeUtils;

class ProgramSearchResultAdapter extends ArrayAdapter<ProgramSearchItem> {

    public ProgramSearchResultAdapter(ProgramSearchResultView listener, Context context, int resource) {
        super(context, resource);
        resultView = listener;
        layoutResId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramSearchItem info = getItem(position);
        View view = convertView;
        if (view == null) {
            // Rows can be recycled, which is why both the shown and the hidden case of each icon
            // is set below.
            view = inflater.inflate(layoutResId, null);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.text_view_program_search_result_title);
        txtTitle.setText(info.getTitle());

        TextView txtSchedule = (TextView) view.findViewById(R.id.text_view_program_search_result_schedule);
        // Times are in seconds. They are multiplied by 1000L for the millisecond formatters, while
        // the duration is passed in seconds; for example, start 3600 and end 5400 give a duration
        // of 1800.
        int startTime = (int) info.getStartTime();
        int endTime = (int) info.getEndTime();
        long startTimeMillis = startTime * 1000L;
        long endTimeMillis = endTime * 1000L;
        String strSchedule = TimeUtils.formatDate("yyyy/MM/dd (E)", startTimeMillis) + " "
                + TimeUtils.formatTimeRange(startTimeMillis, endTimeMillis) + " "
                + GenreUtils.formatDuration(resultView.context, (int) (endTime - startTime));
        txtSchedule.setText(strSchedule);

        ImageView iconReserv = (ImageView) view.findViewById(R.id.image_program_search_result_reserv);
        if (iconReserv != null) {
            if (info.getReservationId() != null) {
                // A loop type other than 1, the item's default, gets the loop-reserved icon.
                if (info.getLoopType() != 1) {
                    iconReserv.setImageResource(R.drawable.status_loop_reserved);
                } else {
                    iconReserv.setImageResource(R.drawable.status_reserved);
                }
                iconReserv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the row, whereas the pay icon below uses
                // GONE and gives its space up.
                iconReserv.setVisibility(View.INVISIBLE);
            }
        }
        ImageView payStateIcon = (ImageView) view.findViewById(R.id.pay_state_image);
        if (payStateIcon != null) {
            payStateIcon.setVisibility(info.getPayState() != 0 ? View.VISIBLE : View.GONE);
        }
        // Checked rows get the highlight color and selected state. Unchecked rows are set back to
        // transparent, which also clears a highlight left on a recycled row.
        if (resultView.multiChoiceList != null) {
            boolean itemChecked = resultView.multiChoiceList.isItemChecked(position);
            int backgroundRes = itemChecked ? R.color.highlightblueoverlay : R.color.transparent;
            view.setBackgroundResource(backgroundRes);
            view.setSelected(itemChecked);
        }

        return view;
    }

    private LayoutInflater inflater;
    private int layoutResId;

    final ProgramSearchResultView resultView;
}
