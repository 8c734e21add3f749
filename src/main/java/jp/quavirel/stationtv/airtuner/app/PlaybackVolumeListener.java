/*
 * Reschedules the play controller's hide timer both when the watched element shows and when it
 * hides, so either change restarts auto-hide.
 */
package jp.quavirel.stationtv.airtuner.app;

class PlaybackVolumeListener
  implements StateListener
{
  final ATScreenPlayControllerKeyView controllerView;
  
  PlaybackVolumeListener(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView)
  {
    this.controllerView = paramATScreenPlayControllerKeyView;
  }
  
  public void onHide()
  {
    this.controllerView.scheduleHideTimer();
  }
  
  public void onShow()
  {
    this.controllerView.scheduleHideTimer();
  }
}
