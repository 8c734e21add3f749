/*
 * Moves the play controller one step forward with slideToNext on a tap, then restarts its
 * auto-hide timer.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class SkipForwardClickListener
  implements View.OnClickListener
{
  final ATScreenPlayControllerKeyView controllerView;
  
  SkipForwardClickListener(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView)
  {
    this.controllerView = paramATScreenPlayControllerKeyView;
  }
  
  public void onClick(View paramView)
  {
    this.controllerView.slideToNext();
    this.controllerView.scheduleHideTimer();
  }
}
