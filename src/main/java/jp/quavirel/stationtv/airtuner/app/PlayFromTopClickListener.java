/*
 * On a tap, cancels the controller's pending hide timer and schedules a new one, which only
 * restarts the auto-hide countdown.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class PlayFromTopClickListener
  implements View.OnClickListener
{
  final ATScreenPlayControllerKeyView controllerView;
  
  PlayFromTopClickListener(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView)
  {
    this.controllerView = paramATScreenPlayControllerKeyView;
  }
  
  public void onClick(View paramView)
  {
    this.controllerView.cancelHideTimer();
    this.controllerView.scheduleHideTimer();
  }
}
