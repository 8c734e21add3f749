/*
 * Countdown whose only work happens at the end: it schedules the activity's date refresh and then
 * clears activity.firstStatusTimer. Ticks do nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

class ScreenTimeoutTimer extends CountDownTimer
{
  final ATScreenActivity activity;
  
  ScreenTimeoutTimer(ATScreenActivity activity, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
  }

  @Override
  public void onFinish()
  {
    // Refresh change date
    activity.scheduleDateRefresh();

    activity.firstStatusTimer = null;
  }

}
