/*
 * Full-screen touch surface that turns raw touches into taps and swipes, and shows or hides a key
 * view with a five-second auto-hide timer. In portrait a tap toggles the key view and reports code
 * 5 to the ScreenChangeListener; in landscape it reports 1 or 2 instead. Horizontal swipes step to
 * the next or previous channel through ChannelManager and notify the split bar. The timer posts
 * its work through a Handler made in scheduleHideTimer, so that call needs a thread with a Looper.
 * A listener and a split bar must be set before taps and swipes arrive.
 */
package jp.quavirel.stationtv.common;

import android.app.ActionBar;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Timer;

public class BaseScreenView extends RelativeLayout implements View.OnTouchListener {

	public Context context;

	private Timer hideTimer = null;
	Handler handler = null;

	private boolean keyViewVisible = true;

	private float downX;
	private float downY;

	ScreenChangeListener screenChangeListener = null;

	public static final LinearLayout.LayoutParams WRAP_PARAMS = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	public ActionBar actionBar = null;
	public VolumeOsd volumeOsd = null;
	public SlidingPanel splitBar;

	private View baseView = null;

	public BaseScreenView(Context context) {
		super(context);
		this.context = context;
	}

	public BaseScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public BaseScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void onSwipeUp() {
	}

	public void onSwipeDown() {

	}

	public void onTap() {

		if (!ScreenUtils.isLandscape(context)) {
			if (isKeyViewVisible()) {
				hideKeyView();
			} else {
				showKeyView();
			}
			screenChangeListener.onScreenChange(5);
		} else {
			if (isKeyViewVisible()) {
				screenChangeListener.onScreenChange(1);
			} else {
				screenChangeListener.onScreenChange(2);
			}
		}
	}

	/**
	 * Drops the timer and its handler together; scheduleHideTimer recreates both as a pair.
	 */
	public void cancelHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
			handler = null;
		}
	}

	public void scheduleHideTimer() {

		if (hideTimer != null) {
			cancelHideTimer();
		}
		// The Handler binds to the calling thread's Looper, which is where HideRunnable runs 5000
		// ms later.
		hideTimer = new Timer(true);
		handler = new Handler();
		hideTimer.schedule(new HideTimerTask(this), 5000L);
	}

	/**
	 * Cancels any pending hide and applies it at once, taking the same portrait or landscape
	 * branch as HideRunnable.
	 */
	public void resetHideTimer() {
		if (hideTimer != null) {
			cancelHideTimer();
		}

		if (!ScreenUtils.isLandscape(context)) {
			hideKeyView();
		} else {
			screenChangeListener.onScreenChange(1);
		}
	}

	/**
	 * Sets the minimum size and lets subclasses size themselves in onSizeReady. It then starts
	 * listening for touches with the key view hidden.
	 */
	public void setup(int width, int height, ActionBar actionBar, View baseView) {
		this.setMinimumHeight(height);
		this.setMinimumWidth(width);

		this.actionBar = actionBar;
		this.baseView = baseView;

		onSizeReady(width, height);
		setOnTouchListener(this);
		hideKeyView();
	}

	protected void sendChannelChange(ChannelItem c) {
		CommandSender.sendChannelObjectChange(null, c, true);
	}

	public void onSizeReady(int width, int height) {
	}

	public void onSizeChanged(int width, int height) {
	}

	public void releaseVolumeOsd() {
		if (volumeOsd != null) {
			volumeOsd.unregisterRingerReceiver();
		}
	}

	protected View getBaseView() {
		return baseView;
	}

	public ScreenChangeListener getChangeScreenListener() {
		return screenChangeListener;
	}

	public void hideKeyView() {
		cancelHideTimer();
		setKeyViewVisible(false);
	}

	public void showKeyView() {
		setKeyViewVisible(true);
		scheduleHideTimer();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			float upY = event.getY();
			float upX = event.getX();

			// Movement under 20 px on both axes is a tap. Otherwise the axis with more movement
			// sets the direction, and it must move more than 30 px. Example: down (100,100) and up
			// (110,160) give dx 10 and dy 60, a vertical gesture that calls onSwipeDown. A 25 px
			// move on one axis only is neither a tap nor a swipe.
			if (Math.abs(upY - downY) < 20.0F && Math.abs(upX - downX) < 20.0F) {
				onTap();
			} else if (Math.abs(upX - downX) < Math.abs(upY - downY)) {

				if (upY - downY > 30.0F) {
					onSwipeDown();
				} else if (downY - upY > 30.0F) {
					onSwipeUp();
				}
			} else {
				if (upX - downX > 30.0F) {
					onSwipeRight();
				} else if (downX - upX > 30.0F) {
					onSwipeLeft();
				}
			}
			break;
		}
		}

		// Consuming every event, ACTION_DOWN included, is what makes the gesture's ACTION_UP
		// arrive here.
		return true;
	}

	public void setChangeScreenListener(ScreenChangeListener screenChangeListener) {
		this.screenChangeListener = screenChangeListener;
	}

	public void setKeyViewVisible(boolean keyViewVisible) {
		this.keyViewVisible = keyViewVisible;
	}

	public void setSplitBar(SlidingPanel splitBar) {
		this.splitBar = splitBar;
	}

	/**
	 * @return the keyViewVisible
	 */

	public boolean isKeyViewVisible() {
		return keyViewVisible;
	}

	public void switchToNextChannel() {

		ChannelItem ch = ChannelManager.getInstance().getNextChannel();

		if (ch != null) {
			sendChannelChange(ch);
			splitBar.onChannelSwitched();
		}

	}

	public void switchToPreviousChannel() {
		ChannelItem ch = ChannelManager.getInstance().getPreviousChannel();

		if (ch != null) {
			sendChannelChange(ch);
			splitBar.onChannelSwitched();
		}
	}

	public void onSwipeRight() {
		switchToNextChannel();
	}

	public void onSwipeLeft() {
		switchToPreviousChannel();
	}
}
