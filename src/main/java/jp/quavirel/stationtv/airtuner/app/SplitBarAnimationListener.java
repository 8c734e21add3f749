/*
 * Runs when a split bar animation finishes. It sets the panel's minimum height to the value given
 * at construction and re-applies SlidingPanel.PANEL_PARAMS through the parent layout so the height
 * takes effect. Start and repeat events are ignored.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.quavirel.stationtv.common.SlidingPanel;

class SplitBarAnimationListener implements Animation.AnimationListener {
    final int minHeight;
    final RelativeLayout layout;
    final LinearLayout parentLayout;
    final ATSplitBar splitBar;

    SplitBarAnimationListener(ATSplitBar splitBar, RelativeLayout layout, int minHeight, LinearLayout parentLayout) {
        this.splitBar = splitBar;
        this.layout = layout;
        this.minHeight = minHeight;
        this.parentLayout = parentLayout;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Applied only after the animation has run; updateViewLayout then lays the panel out again
        // with its new minimum height.
        this.layout.setMinimumHeight(this.minHeight);
        this.parentLayout.updateViewLayout(this.layout, SlidingPanel.PANEL_PARAMS);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
