/*
 * Fires on a java.util.Timer thread and posts the card-hiding work to the controller's handler, so
 * the view is touched only on that handler's thread.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.TimerTask;

class HideTimerTask
  extends TimerTask
{
  final ATScreenFlickCardControllerView controllerView;
  
  HideTimerTask(ATScreenFlickCardControllerView paramATScreenFlickCardControllerView)
  {
    super();
    this.controllerView = paramATScreenFlickCardControllerView;
  }
  
  public void run()
  {
    // With no handler set, the timer firing is dropped and the card stays visible.
    if (this.controllerView.handler != null) {
      this.controllerView.handler.post(new HideTimerRunnable(this));
    }
  }
}
