/*
 * Timer task that, on each run, sends message 4006 with argument 1 to the activity's messenger
 * through the shared ServiceMessenger. It runs on the Timer's own thread, not the UI thread.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Parcelable;

import java.util.TimerTask;

import jp.quavirel.stationtv.common.ServiceMessenger;

class ScreenRefreshTask extends TimerTask
{
  final ATScreenActivity activity;
  
  ScreenRefreshTask(ATScreenActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ServiceMessenger.getInstance().sendWithParcelable(activity.messenger,
        4006, 1, 0, (Object) null, (String) null, (Parcelable) null);
  }

}
