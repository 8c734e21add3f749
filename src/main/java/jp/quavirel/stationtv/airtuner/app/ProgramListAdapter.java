/*
 * Binds ProgramEvent items to list rows. getView inflates a new row or reuses a recycled one,
 * keeps its child views in a ProgramViewHolder stored as the view's tag, then fills the state
 * icon, title, start and end times and pay icon from the event. The record-state icon comes from
 * ReservationManager's current recording: its type, event id and start time. In one case it also
 * looks at the next row's event, so the result depends on list order. The layout id and holder
 * creation are protected hooks that a subclass can replace.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import jp.quavirel.stationtv.common.TimeUtils;
import jp.quavirel.stationtv.common.ProgramEvent;

/**
 * 番組リスト用アダプタ.
 */
public class ProgramListAdapter extends ArrayAdapter {

    /** コンストラクタ. */
    public ProgramListAdapter(final Context context, final int layoutResId, final List items) {
        super(context, layoutResId, items);
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Gives the layout that getView inflates for new rows; a subclass can override it to use a
     * different row layout.
     */
    protected int getLayoutResId() {
        return layoutResId;
    }

    /**
     * Looks up each child view once per inflated row. A view missing from the layout leaves its
     * field null. bindTitle, bindRecordState and bindPayState skip their part when their field is
     * null.
     */
    protected ProgramViewHolder createViewHolder(final View view) {
        final ProgramViewHolder holder = new ProgramViewHolder();
        holder.stateImage = (ImageView) view.findViewById(R.id.state_image);
        holder.titleText = (TextView) view.findViewById(R.id.title_text);
        holder.startTimeText = (TextView) view.findViewById(R.id.time_schedule_start_text);
        holder.endTimeText = (TextView) view.findViewById(R.id.time_schedule_end_text);
        holder.endTimeText = (TextView) view.findViewById(R.id.time_schedule_end_text);
        holder.payStateImage = (ImageView) view.findViewById(R.id.pay_state_image);
        return holder;
    }

    protected void bindTitle(final ProgramEvent program, final ProgramViewHolder holder) {
        // タイトルを設定する
        if (holder.titleText != null) {
            holder.titleText.setText(program.getTitle());
        }
    }

    /**
     * Chooses one of three icon states: recording, reserved or hidden. A row counts as recording
     * only while ReservationManager reports a recording and one of the matching cases below holds.
     * Every other reservation type or mismatch clears the flag.
     */
    protected void bindRecordState(
            final ProgramEvent program, final ProgramViewHolder holder, final int position) {
        // 状態イメージを設定する
        if (holder.stateImage != null) {
            final String message = program.getReservationId();
            // 録画中の番組かどうかを判定する
            boolean isRecording = true;
            if (ReservationManager.isRecording()) {
                final int reservationType = ReservationManager.getCurrentReservationType();
                // When the recording is of reservation type 2 and its event ID equals this
                // program's non-zero event ID, the program stays marked as recording.
                if (reservationType != 2 || program.getEventId() == 0
                        || ReservationManager.getCurrentEventId() != program.getEventId()) {
                    // Reservation type 0 has two paths. Either this row's event is the recorded
                    // one, or it is not and the next row is checked.
                    if (reservationType == 0) {
                        if (program.getEventId() != 0
                                && ReservationManager.getCurrentEventId()
                                        == program.getEventId()) {
                            final int recordingStartTime = ReservationManager.getRecordingStartTime();
                            // With reservation type 0 and a matching event, the program counts as
                            // recording if the recording's start time falls within its start and
                            // end range. The first row always counts as recording.
                            isRecording = (recordingStartTime >= program.getStartTime()
                                    && recordingStartTime < program.getEndTime())
                                    || position == 0;
                        } else {
                            // This row's event does not match. It still shows as recording when
                            // the recording started inside its range and the next row holds the
                            // recorded event. Example: this row spans 1000 to 2000, the recording
                            // started at 1500, and row position+1 has the current event id, so
                            // this row is marked.
                            final int recordingStartTime = ReservationManager.getRecordingStartTime();
                            if (recordingStartTime >= program.getStartTime()
                                    && recordingStartTime < program.getEndTime()) {
                                ProgramEvent next = null;
                                // The last row has no next item, so next stays null and the flag
                                // is cleared.
                                if (getCount() > position + 1) {
                                    next = (ProgramEvent) getItem(position + 1);
                                }
                                if (next == null || next.getEventId() == 0
                                        || ReservationManager.getCurrentEventId()
                                                != next.getEventId()) {
                                    isRecording = false;
                                }
                            } else {
                                isRecording = false;
                            }
                        }
                    } else {
                        // Any reservation type other than 0, and type 2 without a matching event,
                        // is not shown as recording.
                        isRecording = false;
                    }
                }
            } else {
                isRecording = false;
            }
            // Recording wins over reserved. With neither, INVISIBLE hides the icon but keeps its
            // space, so the row's text does not shift.
            if (isRecording) {
                holder.stateImage.setImageResource(R.drawable.status_rec);
                holder.stateImage.setVisibility(View.VISIBLE);
            } else if (message != RecordingErrors.NO_MESSAGE) {
                holder.stateImage.setImageResource(R.drawable.status_reserved);
                holder.stateImage.setVisibility(View.VISIBLE);
            } else {
                holder.stateImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void bindTimes(final ProgramEvent program, final ProgramViewHolder holder) {
        // 時間文字列を設定する
        if (holder.startTimeText != null) {
            /* CHECKSTYLE:OFF */
            long startTime = program.getStartTime() * 1000L;
            // Event times are in seconds. Multiplying by 1000L makes long milliseconds, so large
            // second values cannot overflow int.
            long endTime = program.getEndTime() * 1000L;
            /* CHECKSTYLE:ON */

            final Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat dateFormat = TimeUtils.getTimeFormat("HH:mm");
            String startTimeStr = "";
            // A time of 0 stays an empty string instead of being formatted as the epoch.
            if (startTime != 0) {
                // 分単位に丸める
                calendar.setTimeInMillis(Math.round(startTime / 60000.0) * 60000L);
                startTimeStr = dateFormat.format(calendar.getTime());
            }
            String endTimeStr = "";
            if (endTime != 0) {
                // Rounds the same way as the start time. Example: 90 seconds gives 90000 ms, which
                // is 1.5 minutes, rounded to 2, so 120000 ms. Exact half minutes round up.
                calendar.setTimeInMillis(Math.round(endTime / 60000.0) * 60000L);
                endTimeStr = dateFormat.format(calendar.getTime());
            }
            holder.startTimeText.setText(startTimeStr);
            holder.endTimeText.setText(endTimeStr);
        }
    }

    protected void bindPayState(final ProgramEvent program, final ProgramViewHolder holder) {
        // 有料番組/無料番組のアイコンを設定する
        if (holder.payStateImage != null) {
            // A non-zero pay state shows the paid icon. GONE removes the icon's space for free
            // programs.
            holder.payStateImage.setVisibility(program.getPayState() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ProgramViewHolder holder = null;
        View view = convertView;

        // A new row is inflated with attachToRoot false so the ListView can add it itself. A
        // recycled row reuses the holder in its tag and avoids repeated findViewById calls.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final int id = getLayoutResId();
            view = inflater.inflate(id, parent, false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ProgramViewHolder) view.getTag();
        }

        final ProgramEvent program = (ProgramEvent) getItem(position);

        // For a null item, or a recycled row with no holder tag, the row is returned as it is and
        // keeps whatever it showed before.
        if (program != null && holder != null) {
            bindRecordState(program, holder, position);
            bindTitle(program, holder);
            bindTimes(program, holder);
            bindPayState(program, holder);
        }
        return view;
    }

    private Context context = null;
    private List items = null;
    private int layoutResId = 0;
}
