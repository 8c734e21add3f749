/*
 * Confirms the day-of-week choice in the reservation editor. The checked array, shared with the
 * dialog, is written into the activity; then the repeat summary, day summary and schedule are
 * refreshed, in that order.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
  final ATReservationEditActivity activity;
  final boolean                   checked[];

  ConfirmClickListener(ATReservationEditActivity activity, boolean[] checked)
  {
    super();
    this.activity = activity;
    this.checked = checked;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    ATReservationEditActivity.applyDays(activity, checked);
    activity.updateRepeatSummary();
    activity.updateDaySummary();
    ATReservationEditActivity.refreshSchedule(activity, false);
  }

}
