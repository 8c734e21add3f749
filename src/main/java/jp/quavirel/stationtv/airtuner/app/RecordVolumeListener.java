/*
 * Reschedules the play controller's hide timer whenever the watched element shows or hides, so
 * each change restarts the auto-hide delay.
 */
package jp.quavirel.stationtv.airtuner.app;

class RecordVolumeListener
  implements StateListener
{
  final ATScreenPlayControllerKeyView controllerView;
  
  RecordVolumeListener(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView)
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
