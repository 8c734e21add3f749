/*
 * Adds a playback and recording controls layer to the flick-card controller, and the mode field
 * drives it. Mode 0 uses the record layout with flicks on and a 5 second countdown, while mode 1
 * uses the play layout with flicks off and seek bar listeners. onSizeReady finds the
 * ATControllerView and seek bar and then runs the setup for the current mode; changeMode reruns
 * it. Transport actions set a DisplayModeState number, send a command through CommandSender and
 * then call updateControls, which syncs the controller and seek bar to that number. The static
 * creationTime is shared by all instances and, together with pausedTime and resumeTime, sets the
 * seek bar maximum.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.quavirel.AirTunerService.Message.ProgramInfo;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ScreenControllerSeekBarView;
import jp.quavirel.stationtv.common.ScreenUtils;

public class ATScreenPlayControllerKeyView extends ATScreenFlickCardControllerView {
	/**
	 * onSizeReady and onSizeChanged handle only 0 and 1; any other value skips both setup and
	 * layout.
	 */
	int mode = 0;
	static long seekMarginFlag = 0;

	/**
	 * Created once by startCountDown with the first time it is given; later calls restart this
	 * same timer and ignore their argument.
	 */
	CountDownTimer autoHideTimer = null;

	private  ATControllerView controllerView = null;
	
	/**
	 * Zero means unset: updateProgress then keeps the seek bar maximum, and skipForward uses the
	 * 3000 ms margin.
	 */
	static long creationTime = 0;       // 作成時刻（UNIX時間：ミリ秒）
	public ScreenControllerSeekBarView seekBar;

	/**
	 * −1 means not yet seeded. The first skip copies the seek bar progress and later skips build
	 * on it until resetSeekPosition sets it back to −1.
	 */
	private long seekPosition = -1;
	boolean followProgress = true;
	/**
	 * −1 means no pause recorded; see getCreationTimeDuration.
	 */
	long pausedTime = -1;
	long resumeTime = 0;
	
	public ATScreenPlayControllerKeyView(Context context) {
		super(context);
	}

	public ATScreenPlayControllerKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ATScreenPlayControllerKeyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void hideSeekBarForPlay() {
		this.setSeekBarVisible(false);
	}

	private void hideSeekBarForRecord() {
		this.setSeekBarVisible(false);
	}

	/**
	 * A program counts as recorded when a recording is running and the current channel id equals
	 * the recording's title string. In mode 0, a recorded program with non-zero progress gets its
	 * record start set to now; otherwise the current time is set to now. Other modes change
	 * nothing.
	 */
	final void updateTimeDisplay() {
		
		if (seekBar != null) {
			boolean isRecordedProgram = false;
			if (ReservationManager.isRecording()) {
				String name = ReservationManager.getCurrentTitle();
				ChannelItem currentChannel = null;
				String currentChannelId = null;
				currentChannel = ChannelManager.getInstance().getCurrentChannel();
				if (currentChannel != null) {
					currentChannelId = currentChannel.getChannelId();
				}
				if (currentChannelId != null && name != null) {
					int ret = currentChannelId.compareTo(name);
					if (ret == 0) {
						isRecordedProgram = true;
					}
				}
			}
		
			if (mode == 0) {
				if (isRecordedProgram) {
					long seek_progres = seekBar.getSeekBarProgress();
					if (seek_progres != 0)
					{
						seekBar.setStartRecordDateTime(System.currentTimeMillis());
					}
				} else {
					seekBar.setCurrentDateTime(System.currentTimeMillis());
				}
			}
		}
	}

	/**
	 * Order matters here. The countdown stops, the seek bar hides, flicks turn off and the
	 * controller gets its play listeners before the seek bar is looked up and given the play
	 * listener. Only after that is the two-argument onSizeChanged called to lay it out.
	 */
	private void setupPlayMode(int width, int height) {
		this.cancelCountDown();
		this.hideSeekBarForPlay();
		flickEnabled = false;
		if (controllerView != null) {
			this.controllerView.setLayoutType(1);
			this.controllerView.setOnPlayClickListener(playListener);
			this.controllerView.setOnSkipForwardClickListener(skipForwardListener);
			this.controllerView.setOnSkipBackClickListener(skipBackListener);
			this.controllerView.setOnPlayFromTopClickListener(playFromTopListener);
			this.controllerView.setOnVolumeChanged(new PlaybackVolumeListener(this));
		}

		// The seek bar is looked up again on every setup and may be null, which the later null
		// checks allow for.
		seekBar = (ScreenControllerSeekBarView) this.getBaseView().findViewById(R.id.screen_controll_seekbar);
		if (seekBar != null) {
			seekBar.applyLayout(this, 1);
			seekBar.setPlaySeekBarChnageListener(new SeekBarChangeListener(this));
		}
		
		onSizeChanged(width, height);
	}
	
	final void setRealTime(long currentTime) {
		seekBar.setRealTime(currentTime);
	}

	/**
	 * The countdown gets 5 s. resetTimeDisplay dereferences controllerView, so onSizeReady must
	 * have found the controller by this point.
	 */
	private void setupRecordMode(int width, int height) {
		this.hideSeekBarForRecord();
		flickEnabled = true;
		if (controllerView != null) {
			this.controllerView.setLayoutType(0);
			this.controllerView.setOnRecordClickListener(recordListener);
			this.controllerView.setOnVolumeChanged(new RecordVolumeListener(this));
		}

		seekBar = (ScreenControllerSeekBarView) this.getBaseView().findViewById(R.id.screen_controll_seekbar);
		if (seekBar != null) {
			seekBar.applyLayout(this, 0);
		}

		onSizeChanged(width, height);
		this.startCountDown(5*1000);
		resetTimeDisplay();
	}

	private void layoutPlayMode(int width, int height) {
		layoutSeekBar();
	}

	/**
	 * Elapsed time since creationTime with the paused gap removed. Without a pause, creation 1000
	 * and now 61000 give 60000. With pausedTime 31000, resumeTime 41000 and now 51000, the result
	 * is 30000 + 10000 = 40000.
	 */
	private long getCreationTimeDuration() {
		
		if(pausedTime < 0) {
			return System.currentTimeMillis() - creationTime;
		}
		
		return (pausedTime - creationTime) + (System.currentTimeMillis() - resumeTime);
	}

	private void layoutRecordMode(int width, int height) {
		layoutSeekBar();
	}

	/**
	 * When showing, the controller is resized to the content width and video height and laid out
	 * again before it appears.
	 */
	private void setControllerVisible(boolean visible) {
		if(controllerView != null) {
			if(visible == true) {
				controllerView.setScreenSize(ScreenUtils.getContentWidth(context), ScreenUtils.getVideoHeight(context));
				controllerView.updateLayout();
				controllerView.showController();
			} else {
				controllerView.hideController();
			}
		}
	}

	/**
	 * Setup runs only on an actual change. It passes 0×0, which is harmless because layoutSeekBar
	 * takes its sizes from ScreenUtils.
	 */
	public void changeMode(int mode) {
		if(this.mode != mode) {
			this.mode = mode;
			this.onSizeReady(0, 0);
		}
	}
	/**
	 * Pushes currentTime to the seek bar only in mode 0 while the current channel matches the
	 * recording, using the same check as updateTimeDisplay.
	 */
	public void updateCurrentTime(long currentTime) {
		boolean isRecordedProgram = false;
		if (ReservationManager.isRecording()) {
			String name = ReservationManager.getCurrentTitle();
			ChannelItem currentChannel = null;
			String currentChannelId = null;
			currentChannel = ChannelManager.getInstance().getCurrentChannel();
			if (currentChannel != null) {
				currentChannelId = currentChannel.getChannelId();
			}
			if (currentChannelId != null && name != null) {
				int ret = currentChannelId.compareTo(name);
				if (ret == 0) {
					isRecordedProgram = true;
				}
			}
		}

		if (mode == 0) {
			if (isRecordedProgram) {
				seekBar.setCurrentDateTime(currentTime);
			}
		}

		return;
	}

	public void setSeekRange(long range, long currentPosition) {
		if(seekBar != null) {
			// The range sets the seek bar maximum and currentPosition sets the progress.
			this.seekBar.setSeekBarMax(range);
			this.seekBar.setSeekBarProgress(currentPosition);
		}
	}
	
	/**
	 * Applies only in mode 0. The schedule is in seconds, and it is widened to long before
	 * multiplying so that, for example, 1,700,000,000 s becomes 1.7e12 ms without int overflow. A
	 * null programInfo gives a 0..0 range.
	 */
	public void setProgramInfo(ProgramInfo programInfo) {
		int scheduledStartTime = 0;
		int scheduledEndTime = 0;
		if (mode == 0) {
			if (programInfo != null) {
				scheduledStartTime = programInfo.GetScheduledStartTime();
				scheduledEndTime = programInfo.GetScheduledEndTime();
			}
			if (seekBar != null) {
				seekBar.setTimeRange((long) scheduledStartTime * 1000, (long) scheduledEndTime * 1000);
				updateTimeDisplay();
			}
		}
		return;
	}
	
	/**
	 * The maximum is recomputed on every call from the elapsed time, but only once creationTime is
	 * set. Display mode 54 resets the progress; otherwise the progress follows only while
	 * followProgress is true.
	 */
	public void updateProgress(long currentProgress) {
			
		if(seekBar != null) {
			if(creationTime != 0) {
				this.seekBar.setSeekBarMax(getCreationTimeDuration());
			}
			if (DisplayModeState.getCurrentMode() == 54){
				seekBar.resetProgress();
			} else if(this.followProgress == true) {
				this.seekBar.setSeekBarProgress(currentProgress);
			}
		}
	}
	
	/**
	 * Steps back 10000 ms and clamps at 0: 25000 becomes 15000, and 4000 becomes 0. At 0 nothing
	 * is sent. The mode and the controls update even when there is no title to stream.
	 */
	public void skipBack() {
		if(this.seekPosition < 0) {
			this.seekPosition = this.seekBar.getSeekBarProgress();
		}
		if(this.seekPosition > 0) {
			this.seekPosition -= 10000;
			if(this.seekPosition < 0) {
				this.seekPosition = 0;
			}
			
			DisplayModeState.setMode(61);

			String streamingId = PlaybackInfoHolder.getTitle();
			int index = PlaybackInfoHolder.getChannelIndex();
			if(streamingId != null) {
				// The accumulated position is passed as an int of milliseconds.
				CommandSender.startStreaming(null, 1, streamingId, index, (int)this.seekPosition, false);
			}
			updateControls();
		}
	}

	/**
	 * The controller is looked up only once; the instanceof check leaves it null if the view has
	 * another type.
	 */
	@Override
	public void onSizeReady(int width, int height) {
		if(controllerView == null) {
			View view = this.getBaseView().findViewById(R.id.screen_volume_controller);
			if(view != null && view instanceof ATControllerView) {
				controllerView = (ATControllerView)view;
			}
		}
		switch(mode) {
		case 0:
			setupRecordMode(width, height);
			break;
		case 1:
			setupPlayMode(width, height);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Records the pause point and treats the moment of this call as the resume time.
	 */
	public void setPausedTime(long time) {
		this.pausedTime = time;
		this.resumeTime = System.currentTimeMillis();
	}
	
	/**
	 * The end margin is 3000 ms, or 10000 ms once creationTime is set, and the limit is the seek
	 * bar max minus that margin, floored at 0. Each step adds 15000 ms, capped at the limit. With
	 * max 60000 and creationTime set, the limit is 50000: 40000 becomes 50000, and at 50000
	 * nothing happens.
	 */
	public void skipForward() {
		if(this.seekPosition < 0) {
			this.seekPosition = this.seekBar.getSeekBarProgress();
		}
		long margin = 3000;
		if(creationTime != 0) {
			margin = 10000;
		}
		long max = this.seekBar.getSeekBarMax() - margin;
		if(max < 0) {
			max = 0;
		}
		if(this.seekPosition < max) {
			this.seekPosition += 15000;
			if(this.seekPosition > max) {
				this.seekPosition = max;
			}
			
			DisplayModeState.setMode(60);

			String streamingId = PlaybackInfoHolder.getTitle();
			int index = PlaybackInfoHolder.getChannelIndex();
			if(streamingId != null) {
				CommandSender.startStreaming(null, 1, streamingId, index, (int)this.seekPosition, false);
			}
			updateControls();
		}
	}

	/**
	 * Both branches end in layoutSeekBar, which ignores width and height.
	 */
	@Override
	public void onSizeChanged(int width, int height) {
		switch(mode) {
		case 0:
			layoutPlayMode(width, height);
			break;
		case 1:
			layoutRecordMode(width, height);
			break;
		default:
			break;
		}
	}

	/**
	 * CountDownTask gets the time as both its total and its interval.
	 */
	public void startCountDown(long time) {
		if (autoHideTimer == null) {
			autoHideTimer = new CountDownTask(this, time ,time);
		}
		autoHideTimer.start();
	} 
	
	/**
	 * Display mode 50 resumes; any other mode stops.
	 */
	public void togglePlayback() {
		if(DisplayModeState.isMode50()) {
			this.resumePlayback();
		} else {
			this.stopPlayback();
		}
	}
	
	public void playFromTop() {
		this.playFromStart();
	}

	public void onRefresh() {
		if(controllerView != null) {
			controllerView.refresh();
		}
	}

	public long getCreationTime() {
		return ATScreenPlayControllerKeyView.creationTime;
	}

	public long getSeekBarProgress() {
		return this.seekBar.getSeekBarProgress();
	}

	/**
	 * In mode 0, when no matching recording is running, it clears the record start and shows the
	 * current time.
	 */
	public void resetTimeDisplay() {
		controllerView.refresh();
		boolean isRecordedProgram = false;
		if (ReservationManager.isRecording()) {
			String name = ReservationManager.getCurrentTitle();
			ChannelItem currentChannel = null;
			String currentChannelId = null;
			currentChannel = ChannelManager.getInstance().getCurrentChannel();
			if (currentChannel != null) {
				currentChannelId = currentChannel.getChannelId();
			}
			if (currentChannelId != null && name != null) {
				int ret = currentChannelId.compareTo(name);
				if (ret == 0) {
					isRecordedProgram = true;
				}
			}
		}

		if (mode == 0) {
			if (!isRecordedProgram) {
				seekBar.setStartRecordDateTime(0);
				seekBar.setCurrentDateTime(System.currentTimeMillis());
			}
		}

		return;
	}

	public void refreshControllerState() {
		controllerView.refresh();
	}

	/**
	 * These are built at field initialisation and bound to this instance. recordListener stays
	 * null until setOnRecordClickListener, and setupRecordMode installs whatever value it has at
	 * that moment.
	 */
	private OnClickListener skipForwardListener = new SkipForwardClickListener(this);
	private OnClickListener skipBackListener = new SkipBackClickListener(this);
	private OnClickListener playListener = new PlayClickListener(this);
	private OnClickListener playFromTopListener = new PlayFromTopClickListener(this);
	private OnClickListener recordListener = null;

	/**
	 * In portrait the bar sits at y = video height, just under the video. In landscape it is
	 * bottom-aligned at screenHeight − height + 1, so a 1080 px screen with a 120 px bar gives
	 * 961. The bar's background child must exist.
	 */
	protected void layoutSeekBar() {


		if(seekBar != null){
			ImageView bg = (ImageView) seekBar.findViewById(R.id.seekbar_background);
			
			if (!ScreenUtils.isLandscape(context)) {
				seekBar.setY(ScreenUtils.getVideoHeight(context));
				int height = ScreenUtils.getDefaultSizePx(context);
				seekBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
				bg.setImageResource(R.drawable.bg_subtitle_pl);
			}else{
				int height = ScreenUtils.getDefaultSizePx(context);
				int screenHeight = ScreenUtils.getScreenHeight(context);
				seekBar.setY(screenHeight - height + 1);
				seekBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
				bg.setImageResource(R.drawable.bg_seekbar_landscape);
			}
		}
	}

	/**
	 * Runs the base hide first, then hides the controller and seek bar.
	 */
	@Override
	public void hideKeyView() {
		super.hideKeyView();
		setControllerVisible(false);
		this.setSeekBarVisible(false);
	}

	@Override
	public void showKeyView() {
		super.showKeyView();
		setControllerVisible(true);
		this.setSeekBarVisible(true);

	}

	/**
	 * Sets display mode 67 and streams the current title from position 0.
	 */
	public void playFromStart() {

		DisplayModeState.setMode(67);

		String channelId = PlaybackInfoHolder.getTitle();
		int channelIndex = PlaybackInfoHolder.getChannelIndex();
		if (channelId != null) {
			CommandSender.startStreaming(null, 1, channelId, channelIndex, 0, false);
		}
		updateControls();
	}

	public void stopPlayback() {
		DisplayModeState.setMode(50);
		CommandSender.requestCode10003(null);
		updateControls();
	}

	public void resumePlayback() {
		DisplayModeState.setMode(51);
		CommandSender.requestCode10002(null);
		updateControls();
	}

	/**
	 * The next skip reseeds from the seek bar's current progress.
	 */
	public void resetSeekPosition() {
		DisplayModeState.setMode(50);
		this.seekPosition = -1;
		updateControls();
	}

	/**
	 * Sets display mode 54, then sends the request and clears the seek bar progress before the
	 * controls are synced.
	 */
	public void goLive() {
		DisplayModeState.setMode(54);
		CommandSender.requestCode10006(null);
		controllerView.updateForMode(DisplayModeState.getCurrentMode());
		seekBar.resetProgress();
		updateControls();
	}

	/**
	 * Needs both controllerView and seekBar to be non-null. Seeking is enabled only when
	 * DisplayModeState.isSeekable() allows it.
	 */
	public void updateControls() {
		controllerView.updateForMode(DisplayModeState.getCurrentMode());

		seekBar.updatePlayIcon();

		this.seekBar.setSeekBarEnabled(DisplayModeState.isSeekable());
		controllerView.updateRecord();
		controllerView.updateSkipForward(); controllerView.updateSkipBack();
		controllerView.updatePlayFromTop();
	}

	/**
	 * The timer object is kept, so a later startCountDown restarts it.
	 */
	public void cancelCountDown() {
		if (autoHideTimer != null) {
			autoHideTimer.cancel();
		}
	}

	public void setCreationTime(long time) {
		ATScreenPlayControllerKeyView.creationTime = time;
	}

	/**
	 * The listener is stored for later record setups and installed right away if the controller is
	 * already known.
	 */
	public void setOnRecordClickListener(OnClickListener listener) {
		recordListener = listener;
		if(controllerView != null) {
			controllerView.setOnRecordClickListener(this.recordListener);
		}
	}
	
	/**
	 * In portrait with a split bar, showing goes full screen with animation and hiding returns to
	 * the normal window; landscape leaves the split bar alone.
	 */
	protected void setSeekBarVisible(boolean visible) {
		if(splitBar != null && !ScreenUtils.isLandscape(context)) {
			if(visible == true) {
				((ATSplitBar)splitBar).showFullScreenAnimated();
			} else {
				((ATSplitBar)splitBar).setNormalWindow(true);
			}
		}
		if(this.seekBar != null) {
			if(visible) {
				seekBar.show();
			} else {
				seekBar.hide();
			}
		}
	}

}
