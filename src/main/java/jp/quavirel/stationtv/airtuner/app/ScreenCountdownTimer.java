/*
 * When the countdown ends, takes the screen out of playback mode and refreshes the event list, the
 * whole screen and the device info. It then reruns the visible keyword search with its saved
 * criteria, or updates only the reservation marks if the program panel is visible instead. Finally
 * it clears activity.secondStatusTimer; ticks do nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

class ScreenCountdownTimer extends CountDownTimer
{
  final ATScreenActivity activity;
  
  ScreenCountdownTimer(ATScreenActivity activity, long millisInFuture, long countDownInterval)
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
    activity.updatePlaybackMode(false);
    EventListManager.getInstance().refresh((Context) null);

    activity.refreshAll(true);
    
    activity.refreshDeviceInfo();

    // Update search list or EPG.
    if (activity.keywordResults.getVisibility() == View.VISIBLE)
    {
      // Set before startSearch runs with the results panel's current broadcast, genre, keyword and
      // date selections.
      activity.searchReservationPending = true;
      activity.keywordResults.startSearch(activity.keywordResults.broadcastSelection, activity.keywordResults.genreSelection, activity.keywordResults.keyword, activity.keywordResults.dateSelection);
    }
    else if (activity.programPanel.getVisibility() == View.VISIBLE)
    {
      activity.programPanel.requestUpdate(UpdateRequest.OnlyReservation, false);
    }

    activity.secondStatusTimer = null;
  }

}
