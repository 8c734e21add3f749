/*
 * Passes a selection reported by the flick card, a string and an int, straight to the controller's
 * selectChannel.
 */
package jp.quavirel.stationtv.airtuner.app;

class FlickCardSelectionListener
  implements SelectionListener
{
  final ATScreenFlickCardControllerView controllerView;
  
  FlickCardSelectionListener(ATScreenFlickCardControllerView paramATScreenFlickCardControllerView)
  {
    this.controllerView = paramATScreenFlickCardControllerView;
  }
  
  public void onSelected(String paramString, int paramInt)
  {
    this.controllerView.selectChannel(paramString, paramInt);
  }
}
