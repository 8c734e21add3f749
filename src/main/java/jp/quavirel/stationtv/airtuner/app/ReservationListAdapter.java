/*
 * Builds the rows of the reservation list, reusing row views through a ViewHolder stored as the
 * view's tag. getView inflates or reuses a row, wires its info button, then runs one bind step per
 * field to set text or visibility from the RecordingReservation. When setListView has been called,
 * the row background and selected state also follow the list's checked state, and setClickDisabled
 * turns the info buttons off. Subclasses can swap the layout or holder through getLayoutResId and
 * createHolder.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.common.GenreUtils;
import jp.quavirel.stationtv.common.TimeUtils;

public class ReservationListAdapter extends ArrayAdapter
{
  private Context context  = null;
  private List    items    = null;
  private int     layoutResId = 0;
  /**
   * Optional; while it is null, rows are not highlighted for the checked state.
   */
  private ListView listView = null;

  /**
   * Applied to the info buttons as rows are bound, so rows already on screen change only when they
   * are rebound.
   */
  private boolean clickDisabled = false;

  /**
   * Constructor
   *
   * @param context
   * @param listItemRscId
   * @param items
   */
  public ReservationListAdapter(Context context, int listItemRscId, List items)
  {
    super(context, listItemRscId, items);

    this.context = context;
    this.items = items;
    this.layoutResId = listItemRscId;
  }

  protected int getLayoutResId()
  {
    return layoutResId;
  }

  /**
   * Looks up each child by id; any id missing from the layout leaves that holder field null.
   */
  protected ViewHolder createHolder(View view)
  {
    ViewHolder holder = new ViewHolder();

    holder.title = (TextView)view.findViewById(R.id.text_view_title);
    holder.date = (TextView)view.findViewById(R.id.text_view_date);
    holder.time = (TextView)view.findViewById(R.id.text_view_time);
    holder.duration = (TextView)view.findViewById(R.id.text_view_duration);
    holder.alertStateImage = (ImageView)view.findViewById(R.id.alert_state_image); 
    holder.repeatImage = (ImageView)view.findViewById(R.id.repeat_image);
    holder.divider = (View)view.findViewById(R.id.divider);
    holder.infoButton = (ImageButton)view.findViewById(R.id.info_button);
    holder.duplicationImage = (ImageView)view.findViewById(R.id.duplication_image);
    holder.recordingImage = (ImageView)view.findViewById(R.id.recording_image);
    holder.payStateImage = (ImageView)view.findViewById(R.id.pay_state_image);

    return holder;
  }

  /**
   * @param listView
   */
  public void setListView(ListView listView)
  {
    this.listView = listView;
  }

  /**
   * ViewHolder::titleを設定します。
   *
   * @param reservation
   * @param holder
   */
  protected void bindTitle(RecordingReservation reservation, ViewHolder holder)
  {
    // Title
    if (null != holder.title)
    {
      String title = reservation.getTitle();
      holder.title.setText(title);
    }
  }

  /**
   * @param disabled
   */
  public void setClickDisabled(boolean disabled) {
    this.clickDisabled = disabled;
  }

  /**
   * ViewHolder::dateを設定します。
   *
   * @param reservation
   * @param holder
   */
  protected void bindDate(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.date)
    {
      // The start time is stored in seconds and converted to milliseconds for formatting; for
      // example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
      long startTime = reservation.getStartTime() * 1000L;
      String text = TimeUtils.formatDate("yyyy/MM/dd (E)",
                                         startTime);
      holder.date.setText(text);
    }
  }

  /**
   * ViewHolder::timeを設定します。
   *
   * @param reservation
   * @param holder
   */
  protected void bindTime(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.time)
    {
      long start = reservation.getStartTime();
      // The end is start plus duration, both in seconds. A 3600 s reservation starting at s shows
      // the range s to s + 3600, each scaled by 1000 to ms.
      String text = TimeUtils.formatTimeRange(start * 1000L, (start + reservation.getDuration()) * 1000L);
      holder.time.setText(text);
    }
  }

  /**
   * ViewHolder::durationを設定します。
   *
   * @param reservation
   * @param holder
   */
  protected void bindDuration(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.duration)
    {
      int duration = reservation.getDuration();
      String text = GenreUtils.formatDuration(context, duration);
      holder.duration.setText(text);
    }
  }

  protected void bindAlertState(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.alertStateImage)
    {
      // The alert icon appears when the reservation's group is not valid.
      if (!reservation.isGroupValid())
      {
        holder.alertStateImage.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.alertStateImage.setVisibility(View.GONE);
      }
    }
  }

  protected void bindRepeat(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.repeatImage)
    {
      // The repeat icon shows only when hasMultiple is true.
      if (reservation.hasMultiple())
      {
        holder.repeatImage.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.repeatImage.setVisibility(View.GONE);
      }
    }
  }

  protected void bindPayState(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.payStateImage)
    {
      // Any nonzero extra count, positive or negative, shows the icon.
      if (reservation.getExtraCount() != 0)
      {
        holder.payStateImage.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.payStateImage.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // holder pattern
    View view = convertView;
    ViewHolder holder = null;

    if (null == view)
    {
      // Inflate layout
      LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      view = inflater.inflate(getLayoutResId(), parent, false);
      holder = createHolder(view);
      view.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)view.getTag();
    }

    if (holder.infoButton != null)
    {
      // A fresh listener is set on each call, because a recycled row may now stand for a different
      // position.
      holder.infoButton.setOnClickListener(new ItemClickListener(this, parent, position));
      if (clickDisabled)
      {
        holder.infoButton.setEnabled(false);
      }
      else
      {
        holder.infoButton.setEnabled(true);
      }
    }
    RecordingReservation item = (RecordingReservation)getItem(position);
    if ((null != item) && (null != holder))
    {
      bindTitle(item, holder);
      bindDate(item, holder);
      bindTime(item, holder);
      bindDuration(item, holder);
      bindAlertState(item, holder);
      bindRepeat(item, holder);
      bindDivider(item, holder);
      bindDuplication(item, holder);
      bindRecordingState(item, holder);
      bindPayState(item, holder);
    }

    if (listView != null)
    {
      // Checked rows get the highlight overlay. Others are reset to transparent because the view
      // may be recycled from a checked row.
      boolean checked = listView.isItemChecked(position);
      view.setBackgroundResource(checked ? R.color.highlightblueoverlay : R.color.transparent);
      view.setSelected(checked);
    }

    return view;
  }

  /**
   * ViewHolder::dividerを設定します。
   *
   * @param reservation
   * @param holder
   */
  protected void bindDivider(RecordingReservation reservation, ViewHolder holder)
  {
    // Only reservation type 2 shows the info button and divider. INVISIBLE rather than GONE keeps
    // the space they take in the row.
    if (null != holder.infoButton)
    {
      if(reservation.getReservationType() == 2) {
        holder.infoButton.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
      } else {
        holder.infoButton.setVisibility(View.INVISIBLE);
        holder.divider.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * ViewHolder::duplicationを設定します。
   *
   * @param reservation
   * @param holder
   */
  protected void bindDuplication(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.duplicationImage)
    {
      // A nonzero priority shows the duplication icon.
      if(reservation.getPriority() != 0) {
        holder.duplicationImage.setVisibility(View.VISIBLE);
      } else {
        holder.duplicationImage.setVisibility(View.GONE);
      }
    }
  }

  /**
   * @param reservation
   * @param holder
   */
  protected void bindRecordingState(RecordingReservation reservation, ViewHolder holder)
  {
    if (null != holder.recordingImage)
    {
      String reservationId = reservation.getReservationId();
      // The recording icon shows only while the manager is recording and this row's id equals the
      // current reservation id. Every other row is set INVISIBLE, so recycled rows lose the icon.
      if (ReservationManager.isRecording() &&
          reservationId != RecordingErrors.NO_MESSAGE &&
          reservationId.compareTo(ReservationManager.getCurrentReservationId()) == 0)
      {
        holder.recordingImage.setImageResource(R.drawable.status_rec);
        holder.recordingImage.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.recordingImage.setVisibility(View.INVISIBLE);
      }
    }
  }
}
