package jp.quavirel.stationtv.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * Base of the screen's volume and key controllers: the volume OSD with overridable layout,
 * positioning and hide hooks. Subclasses build their content in initViews().
 */
public class BaseVolumeControllerView extends VolumeOsd {

	/** Size of the video area the controller is laid over. */
	private int screenWidth = 0;
	private int screenHeight = 0;

	public BaseVolumeControllerView(Context context) {
		super(context);
	}

	public BaseVolumeControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseVolumeControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Builds the content; the base uses the plain volume OSD layout. */
	public void initViews() {
		initialize();
	}

	/** Brings the controls in step with the current volume. */
	public void refresh() {
		updateViews();
	}

	protected void updateViews() {
		updateVolumeUi();
	}

	/** Starts the timer that hides the controller. */
	public void scheduleHide() {
		startHideTimer();
	}

	/** Moves the controller to the given position of the video area. */
	public void updatePosition(int x, int y) {
		applyMargins(x, y);
	}

	protected void applyMargins(int left, int top) {
		// The cast assumes the view sits in a FrameLayout; any other kind of layout params throws
		// ClassCastException. Setting the params again requests a new layout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.setMargins(left, top, 0, 0);
		setLayoutParams(params);
	}

	/** Called each time the controller has been hidden. */
	public void notifyHide() {
	}

	@Override
	public void hide() {
		// super.hide runs first, so notifyHide sees the controller already hidden.
		super.hide();
		notifyHide();
	}

	protected int getLayoutId() {
		return R.layout.view_screen_volume;
	}

	protected boolean isMuted() {
		return isMute();
	}

	/** Called when the stream did not take the volume and it is set again with the system UI. */
	protected void onVolumeChanging() {
		onVolumeNotApplied();
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/** Places the controller at the bottom of the video area set by setScreenSize. */
	public void updateLayout() {
		// The top margin equals the screen height, for example 720 for a 1280x720 area, so the top
		// edge of the controller lands at the bottom of the area. The left margin stays 0.
		updatePosition(0, screenHeight);
	}

	public void showController() {
		show();
	}

	public void hideController() {
		hide();
	}
}
