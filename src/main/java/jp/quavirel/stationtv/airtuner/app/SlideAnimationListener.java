/*
 * When the flick card's slide animation ends, makes the controller's background transparent and
 * hides the up and down arrow images. The start and repeat callbacks do nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener
  implements Animation.AnimationListener
{
  final ATScreenFlickCardControllerView controllerView;
  
  SlideAnimationListener(ATScreenFlickCardControllerView paramATScreenFlickCardControllerView)
  {
    this.controllerView = paramATScreenFlickCardControllerView;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    int i = this.controllerView.context.getResources().getColor(R.color.transparent);
    this.controllerView.setBackgroundColor(i);
    // Each image is looked up and null-checked, so a layout missing one of them skips it instead
    // of failing.
    View localView1 = this.controllerView.findViewById(R.id.flick_card_up_imageView);
    if (localView1 != null) {
      localView1.setVisibility(View.INVISIBLE);
    }
    View localView2 = this.controllerView.findViewById(R.id.flick_card_down_imageView);
    if (localView2 != null) {
      localView2.setVisibility(View.INVISIBLE);
    }
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
