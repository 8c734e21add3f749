/*
 * Runs on the handler's thread and hides the flick card of the task that posted it.
 */
package jp.quavirel.stationtv.airtuner.app;

class HideTimerRunnable
  implements Runnable
{
  final HideTimerTask timerTask;
  
  HideTimerRunnable(HideTimerTask paramHideTimerTask)
  {
    this.timerTask = paramHideTimerTask;
  }
  
  public void run()
  {
    this.timerTask.controllerView.hideCard();
  }
}
