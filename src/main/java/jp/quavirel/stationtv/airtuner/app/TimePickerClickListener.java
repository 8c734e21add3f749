/*
 * When the time dialog is confirmed, copies the picker's hour (0 to 23) and minute into the
 * reservation editor. It then refreshes the summary, recomputes the duration and refreshes the
 * schedule, in that order.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.widget.TimePicker;

class TimePickerClickListener implements DialogInterface.OnClickListener
{
  final ATReservationEditActivity activity;
  final TimePicker                picker;

  TimePickerClickListener(ATReservationEditActivity activity, TimePicker picker)
  {
    super();
    this.activity = activity;
    this.picker = picker;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    int hour = picker.getCurrentHour();
    int minute = picker.getCurrentMinute();
    activity.setTime(hour, minute);
    activity.updateSummary();
    activity.updateDuration();
    ATReservationEditActivity.refreshSchedule(activity, false);
  }

}
