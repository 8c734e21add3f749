/*
 * Applies a stored visibility value to the seek-bar view when an animation ends, so the change
 * waits until the animation has played.
 */
package jp.quavirel.stationtv.common;

import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
	final ScreenControllerSeekBarView screenControllerSeekBarView;
	final int visilibity;

	VisibilityAnimationListener(ScreenControllerSeekBarView screenControllerSeekBarView, int visilibity) {
		this.screenControllerSeekBarView = screenControllerSeekBarView;
		this.visilibity = visilibity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		screenControllerSeekBarView.setVisibility(visilibity);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
