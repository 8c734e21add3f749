/*
 * Applies a target width and height to the video, caption and auto-message views once a resize
 * animation ends. It then makes the secondary video and caption views visible and sends their
 * caption layout and info to the service. Start and repeat events are ignored. The size is fixed
 * when the listener is built, so each target size needs its own listener.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * リサイズアニメーション後フレーム設定リスナー
 *
 */
class ResizeAnimationListener implements Animation.AnimationListener {
    final ATScreenActivity activity;
    final int width;
    final int height;

    ResizeAnimationListener(ATScreenActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing to do
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ATAutoMessageView autoMessageView = (ATAutoMessageView) activity.rootView.findViewById(R.id.automessage_view);
        // The params object read from mainVideoView is also passed to autoMessageView. The
        // secondary and caption views each get params read from themselves.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.mainVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        activity.mainVideoView.setLayoutParams(layoutParams);
        // The auto-message view may be missing from the layout, so it is resized only when it is
        // found.
        if (autoMessageView != null) {
            autoMessageView.setLayoutParams(layoutParams);
        }
        layoutParams = (FrameLayout.LayoutParams) activity.secondaryVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        activity.secondaryVideoView.setLayoutParams(layoutParams);
        layoutParams = (FrameLayout.LayoutParams) activity.captionView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        activity.captionView.setLayoutParams(layoutParams);
        // Visibility is set after resizing, so both views appear at the new size.
        activity.secondaryVideoView.setVisibility(View.VISIBLE);
        activity.captionView.setVisibility(View.VISIBLE);
        // These calls receive the views after their new size has been set.
        StationSettings.sendCaptionLayout(activity.messenger, activity.getApplicationContext(), activity.secondaryVideoView);
        StationSettings.sendCaptionInfo(activity.messenger, activity.getApplicationContext(), activity.captionView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do
    }
}
