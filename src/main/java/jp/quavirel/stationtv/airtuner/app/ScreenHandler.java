/*
 * Message handler for the screen activity. Message 0 reschedules the date refresh and, while
 * timeCheckEnabled is set, updates the program panel's time marker. It also updates the panel's
 * reservation display when ReservationManager reports recording. Other message ids only reach the
 * base Handler.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Handler;
import android.os.Message;

class ScreenHandler extends Handler
{
  final ATScreenActivity activity;
  
  ScreenHandler(ATScreenActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    int messageId = msg.what;
    switch (messageId)
    {
      case 0:
      {
        // Refresh change date
        activity.scheduleDateRefresh();

        // Update time marker
        if (activity.timeCheckEnabled)
        {
          activity.programPanel.requestUpdate(UpdateRequest.OnlyTimeCheck, false);
          
          // Update timeline
          if (ReservationManager.isRecording())
          {
            activity.programPanel.requestUpdate(UpdateRequest.OnlyReservation, false);
          }
        }
      }
    }

    super.handleMessage(msg);
  }

}
