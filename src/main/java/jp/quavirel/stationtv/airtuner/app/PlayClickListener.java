/*
 * On a play button tap, calls the controller's hideIfVisible and then schedules its hide timer
 * again.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class PlayClickListener
  implements View.OnClickListener
{
  final ATScreenPlayControllerKeyView controllerView;
  
  PlayClickListener(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView)
  {
    this.controllerView = paramATScreenPlayControllerKeyView;
  }
  
  public void onClick(View paramView)
  {
    this.controllerView.hideIfVisible();
    this.controllerView.scheduleHideTimer();
  }
}
