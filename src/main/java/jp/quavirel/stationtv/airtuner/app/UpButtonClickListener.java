/*
 * Tapping the up button slides the flick card controller to the previous card.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class UpButtonClickListener
  implements View.OnClickListener
{
  final ATScreenFlickCardControllerView controllerView;
  
  UpButtonClickListener(ATScreenFlickCardControllerView paramATScreenFlickCardControllerView)
  {
    this.controllerView = paramATScreenFlickCardControllerView;
  }
  
  public void onClick(View paramView)
  {
    this.controllerView.slideToPrevious();
  }
}
