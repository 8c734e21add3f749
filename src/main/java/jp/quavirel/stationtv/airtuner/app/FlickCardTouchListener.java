/*
 * Receives touch events from the flick card and forwards them to the controller's gesture
 * detector. Each touch restarts the hide timer, and a short tap that is not a flick hides the
 * card.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;

class FlickCardTouchListener
  implements FlickTouchCallback
{
  final ATScreenFlickCardControllerView controllerView;
  
  FlickCardTouchListener(ATScreenFlickCardControllerView paramATScreenFlickCardControllerView)
  {
    this.controllerView = paramATScreenFlickCardControllerView;
  }
  
  public void onFlick(MotionEvent paramMotionEvent, boolean paramBoolean)
  {
    // Cancelling before scheduling means each touch restarts the auto-hide countdown instead of
    // stacking timers.
    this.controllerView.cancelHideTimer();
    if (this.controllerView.gestureDetector != null) {
      this.controllerView.gestureDetector.onTouchEvent(paramMotionEvent);
    }
    this.controllerView.scheduleHideTimer();
    switch (paramMotionEvent.getAction())
    {
    default: 
      return;
    // Action 0 is ACTION_DOWN: the raw screen position is kept as the tap origin for the ACTION_UP
    // check.
    case 0: 
      this.controllerView.lastX = paramMotionEvent.getRawX();
      this.controllerView.lastY = paramMotionEvent.getRawY();
      return;
    // Action 1 is ACTION_UP, and the boolean flag tells whether the gesture was a flick. Example:
    // a lift 12 px right and 5 px down from the stored point, with no flick, hides the card; a 25
    // px move in either axis does not.
    case 1: 
      float f1 = paramMotionEvent.getRawY();
      float f2 = paramMotionEvent.getRawX();
      // A short tap without a flick hides the card
      if ((Math.abs(f1 - this.controllerView.lastY) < 20.0F) && (Math.abs(f2 - this.controllerView.lastX) < 20.0F) && (!paramBoolean)) {
        this.controllerView.hideCard();
      }
      return;
    }
  }
}
