/*
 * Passes the end of an animation to the stored ATChannelInsertView by calling its
 * onInsertAnimationEnd. Start and repeat events are ignored, so the view hears only when the
 * animation finishes.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.animation.Animation;

class InsertAnimationListener implements Animation.AnimationListener {

    final ATChannelInsertView insertView;

    InsertAnimationListener(final ATChannelInsertView view) {
        insertView = view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        insertView.onInsertAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
