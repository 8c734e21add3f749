package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import jp.quavirel.stationtv.common.ChannelItem;

/**
 * Number and name of a newly tuned channel, slid in over the video and hidden again after a few
 * seconds.
 */
public class ATChannelInsertView extends TextView {

	Animation animation = null;

	public ATChannelInsertView(Context context) {
		super(context);
	}

	public ATChannelInsertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ATChannelInsertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Slides the channel in from the left. */
	public void show(ChannelItem channel) {
		setText(channel.getChannelNumber() + " " + channel.getChannelName());
		setVisibility(View.VISIBLE);
		// Resets the alpha left at 0 by the previous fade-out, or the new channel would be
		// invisible.
		setAlpha(1.0f);
		// Starts one full view width to the left of its place and ends in place.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		animation.setAnimationListener(new InsertAnimationListener(this));
		startAnimation(animation);
	}

	/** Once slid in, the channel stays for three seconds and fades out. */
	void onInsertAnimationEnd() {
		animation = null;
		// The fade starts 3000 ms after the slide ends and takes 300 ms.
		animate().alpha(0.0f).setStartDelay(3000).setDuration(300);
	}
}
