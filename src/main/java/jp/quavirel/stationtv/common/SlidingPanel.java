/*
 * Base for a panel that slides over the screen inside a LinearLayout parent, with empty hooks for
 * subclasses to override. attach stores the action bar and base view, centers the content, then
 * calls onAttached and onInitialized in that order. hidePanel moves the parent down by the stored
 * screen height and gives the parent's blank child that same minimum height. isHidden compares the
 * parent's height with that value, so setScreenHeight must be called before either method.
 */
package jp.quavirel.stationtv.common;

import android.app.ActionBar;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Timer;

import jp.quavirel.stationtv.airtuner.app.R;

public class SlidingPanel extends LinearLayout implements View.OnTouchListener {
	public Context context;

	public final static LinearLayout.LayoutParams PANEL_PARAMS = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	public final static LinearLayout.LayoutParams WEIGHTED_PARAMS = new LinearLayout.LayoutParams(0,
			android.view.ViewGroup.LayoutParams.MATCH_PARENT);

	private Timer timer = null;
	private Handler handler = null;
	private int screenHeight;
	protected ActionBar actionBar = null;
	protected View baseView = null;

	public SlidingPanel(Context context) {
		super(context);
		this.context = context;
		// Each constructor sets weight 1 on the shared static WEIGHTED_PARAMS, so its zero width
		// splits the free width evenly among the views that use it.
		WEIGHTED_PARAMS.weight = 1.0f;
	}

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		WEIGHTED_PARAMS.weight = 1.0f;
	}

	public SlidingPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		WEIGHTED_PARAMS.weight = 1.0f;
	}

	protected Animation createSlideAnimation(float localHeight) {
		// Moves along the y axis from localHeight pixels back to zero over 300 ms, and keeps the
		// end position after it finishes.
		TranslateAnimation slidAnimation = new TranslateAnimation(0, 0, localHeight, 0);
		slidAnimation.setDuration(300L);
		slidAnimation.setFillAfter(true);
		return slidAnimation;
	}

	public void onShown() {

	}

	public void attach(ActionBar actionBar, View baseView) {
		this.actionBar = actionBar;
		this.baseView = baseView;
		setGravity(Gravity.CENTER);
		onAttached();
		onInitialized();
	}

	public void onTouchUp(View view) {
	}

	public void onChannelSwitched() {
	}

	public void onAttached() {
	}

	public void onInitialized() {
	}

	public void onDetach() {
	}

	/**
	 * Frees what the panels hold; subclasses that build panels override it.
	 */
	public void release() {
	}

	protected int getScreenHeight() {
		return screenHeight;
	}

	public void hidePanel() {

		LinearLayout linearLayout = (LinearLayout) this.getParent();
		RelativeLayout blank = (RelativeLayout) linearLayout.findViewById(R.id.blank);
		linearLayout.setY(getScreenHeight());
		blank.setMinimumHeight(getScreenHeight());
		linearLayout.updateViewLayout(blank, SlidingPanel.PANEL_PARAMS);
	}

	public boolean isHidden() {
		boolean hidden = false;

		// An exact match is required: a parent height of 1919 against a screen height of 1920
		// counts as not hidden.
		if (((LinearLayout) this.getParent()).getHeight() == getScreenHeight()) {
			hidden = true;
		}

		return hidden;
	}

	/**
	 * Expanded is the opposite of hidden.
	 */
	public boolean isExpanded() {
		return !isHidden();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			onTouchUp(v);
			break;
		}
		// Consuming every event is what makes ACTION_UP reach onTouchUp.
		return true;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
