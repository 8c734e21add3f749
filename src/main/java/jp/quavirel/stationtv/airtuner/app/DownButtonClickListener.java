/*
 * Tapping the down button slides the flick card controller to the next card.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class DownButtonClickListener
  implements View.OnClickListener
{
  final ATScreenFlickCardControllerView controllerView;
  
  DownButtonClickListener(ATScreenFlickCardControllerView paramATScreenFlickCardControllerView)
  {
    this.controllerView = paramATScreenFlickCardControllerView;
  }
  
  public void onClick(View paramView)
  {
    this.controllerView.slideToNext();
  }
}
