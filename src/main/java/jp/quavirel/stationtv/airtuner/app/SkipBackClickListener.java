/*
 * Moves the play controller one step back with slideToPrevious on a tap, then restarts its
 * auto-hide timer.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class SkipBackClickListener
  implements View.OnClickListener
{
  final ATScreenPlayControllerKeyView controllerView;
  
  SkipBackClickListener(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView)
  {
    this.controllerView = paramATScreenPlayControllerKeyView;
  }
  
  public void onClick(View paramView)
  {
    this.controllerView.slideToPrevious();
    this.controllerView.scheduleHideTimer();
  }
}
