/*
 * FrameLayout overlay that shows and sets the music stream volume with a seek bar and a mute
 * toggle. initialize must run first: it inflates the layout, finds the controls, sets the seek bar
 * maximum from the stream's maximum volume, hides the overlay and registers a ringer-mode
 * receiver, which unregisterRingerReceiver removes. show makes it visible and arms a 5-second
 * daemon Timer running a VolumeOsdHideTimerTask given this view; touches on the seek bar or the
 * mute control cancel and restart that timer. The muted flag is kept here apart from the stream
 * and decides whether updateVolumeUi moves the seek bar.
 */
package jp.quavirel.stationtv.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Timer;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * VolumeOsd.
 */
public class VolumeOsd extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * One static instance is shared so the inflated layout fills this frame.
	 */
	private static final LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
																		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
																		android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	
	public SeekBar			volumeSeekBar;
	protected AudioManager	audioManager;
	protected ImageView		muteImage;
	protected View			muteBar;
	private boolean			visible = false;
	private boolean			muted   = false;
	/**
	 * Used for system services and receiver registration, and read by HidePostRunnable through a
	 * cast.
	 */
	Context	 context     			= null;
	/**
	 * Called with 1 by HidePostRunnable in landscape in place of hiding.
	 */
	ScreenChangeListener     changeScreenListener = null;

	/**
	 * The timer and handler are replaced together in startHideTimer and cleared together in
	 * cancelHideTimer, so both are null while no hide is pending.
	 */
	protected Timer          hideTimer = null;
	public Handler         handler   = null;

	/**
	 * Created with this view at construction; registered only when initialize runs.
	 */
	protected BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);

	/**
	 * Initialize VolumeOsd.
	 * @param context
	 */
	public VolumeOsd(Context context) {
		super(context);
		this.context = context;
		return;
	}

	/**
	 * Initialize VolumeOsd.
	 * @param context
	 * @param attrs
	 */
	public VolumeOsd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		return;
	}

	/**
	 * Initialize VolumeOsd.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public VolumeOsd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		return;
	}

	/**
	 * Inflates the layout, binds the controls, hides the OSD and registers the ringer mode receiver.
	 */
	public void initialize() {
		
		setOnClickListener(this);
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.view_screen_volume, null);
		
		addView(layout, fillParams);

		volumeSeekBar = (SeekBar)layout.findViewById(R.id.volumeosd_seekbar);
		// Seek bar positions map one to one to stream volume steps, e.g. a maximum of 15 gives
		// positions 0 to 15.
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setOnSeekBarChangeListener(this);

		FrameLayout muteFrame = (FrameLayout)layout.findViewById(R.id.volumeosd_mute_framelayout);
		if (muteFrame != null) {
			muteFrame.setOnClickListener(this);
		}
		muteImage = (ImageView) layout.findViewById(R.id.volumeosd_mute_image);
		// muteBar is never assigned before this point, so it is looked up here for the later
		// muteBar updates.
		if(muteBar == null){
			muteBar = layout.findViewById(R.id.volumeosd_mute_view);
		}
		// hide also cancels any timer, so the OSD starts invisible with no hide pending.
		hide();

		registerRingerReceiver();
		
		return;
	}

	/**
	 * Refreshes the volume UI from the current stream volume.
	 */
	public void refreshVolume() {
		updateVolumeUi();
		return;
	}

	/**
	 * Restarts the timer that hides the OSD after 5 seconds.
	 */
	public void startHideTimer() {
		
		if(hideTimer != null){
			// Cancelling first keeps at most one hide timer pending.
			cancelHideTimer();
		}

		hideTimer = new Timer(true);
		// A Handler created with no arguments binds to the calling thread's Looper, so this must
		// run on a thread that has one, normally the UI thread.
		handler = new Handler();
		// Timer(true) runs on a daemon thread, so a pending hide does not keep the process alive.
		hideTimer.schedule(new VolumeOsdHideTimerTask(this), 5000);		

		return;
	}

	/**
	 * Called when the requested volume was not applied to the stream.
	 */
	public void onVolumeNotApplied() {
		// Empty hook called from onProgressChanged just before the volume is set again with the
		// system UI shown.
		return;
	}

	/**
	 * Shows the OSD and starts the hide timer.
	 */
	public void show() {
		setVisibility(VISIBLE);
		visible = true;
		startHideTimer();

		return;
	}

	public void hide() {
		// INVISIBLE keeps the OSD's layout space, so showing it again causes no relayout of
		// siblings.
		setVisibility(View.INVISIBLE);
		visible = false;
		cancelHideTimer();
		return;
	}
	
	public void registerRingerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		context.registerReceiver(ringerReceiver, filter);
		return;
	}

	public void unregisterRingerReceiver() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered on
		// this context.
		context.unregisterReceiver(ringerReceiver);		
		return;
	}

	protected void updateVolumeUi() {
		// With a silent or vibrate ringer and volume 0, the mute icon shows and the bar goes to 0;
		// otherwise a flag-muted OSD whose stream volume rose above 0 is unmuted in the UI, and
		// only an unmuted OSD copies the volume to the bar.
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		if ( (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
				&& (volume == 0) ) {
			muteImage.setImageResource(R.drawable.ic_volumeosd_muteon);
			volumeSeekBar.setProgress(volume);
		}
		else {
			if (isMute() == true && volume > 0) {
				setMute(false);
				if (muteImage != null) {
					// The icon follows the bar's old progress here, because setProgress has not
					// run yet in this branch.
					if (volumeSeekBar.getProgress() == 0) {
						muteImage.setImageResource(R.drawable.ic_volumeosd_muteon);
					}
					else {
						muteImage.setImageResource(R.drawable.ic_volumeosd_muteoff);
					}
				}

				volumeSeekBar.setEnabled(true);
				if (muteBar != null) {
					muteBar.setBackgroundResource(R.color.volume_osd_mute_bar_off_color);
				}
			}

			if (isMute() == false) {
				volumeSeekBar.setProgress(volume);
			}
		}
	}

	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		

		// Only the mute frame is handled; clicks on the OSD frame itself fall to default and do
		// nothing.
		switch (v.getId()) {
			case R.id.volumeosd_mute_framelayout:
				// The timer stops during the toggle and restarts at the end, so the OSD stays up 5
				// seconds after the click.
				cancelHideTimer();
				// The flag toggles first; the icon, seek bar enabled state, stream mute and bar
				// colour are then set to match it.
				setMute(!isMute());
				if (isMute() == false) {
					muteImage.setImageResource(R.drawable.ic_volumeosd_muteoff);
					volumeSeekBar.setEnabled(true);
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

					if (muteBar != null) {
						muteBar.setBackgroundResource(R.color.volume_osd_mute_bar_off_color);
					}
				}
				else {
					muteImage.setImageResource(R.drawable.ic_volumeosd_muteon);
					volumeSeekBar.setEnabled(false);
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

					if (muteBar != null) {
						muteBar.setBackgroundResource(R.color.volume_osd_mute_bar_on_color);
					}
				}
				startHideTimer();
				break;

			default:
				break;
		}

		return;
	}

	/* (非 Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		//MUTE中は解除しない、音量調整のみ
		if (volumeSeekBar.getProgress() == 0) {	muteImage.setImageResource(R.drawable.ic_volumeosd_muteon);	}
		else {	muteImage.setImageResource(R.drawable.ic_volumeosd_muteoff);	}
		
		//ユーザの設定と異なる状態に変更されないようにする
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL &&
				progress == 0	&& !fromUser){
			// When a silent or vibrate ringer drives the bar to 0 from code, e.g. from
			// updateVolumeUi, the stream volume is not written back.
			return;
		}

		// Flags 0 sets the volume without the system panel; it is then read back to check it took.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

		if(progress == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)){
			//指操作で起動したときはTimerの更新のみ
			if (fromUser == true) {
				// Only user drags restart the hide timer; programmatic progress changes leave it
				// as is.
				startHideTimer();
			}
		}else{
			//音量が反映されていなければUI表示付きで再設定する
			onVolumeNotApplied();
			// On a mismatch, e.g. progress 5 read back as 0, the volume is set again with
			// FLAG_SHOW_UI so the system volume panel appears.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
		}
		return;
	}

	/* (非 Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The OSD stays up while the thumb is held; onStopTrackingTouch rearms the 5-second timer.
		cancelHideTimer();
		return;
	}

	/* (非 Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		startHideTimer();
		return;
	}

	public void cancelHideTimer(){
		if(hideTimer != null){
			// Timer.cancel drops the pending task but does not stop one already running.
			hideTimer.cancel();
			hideTimer = null;
			handler = null;
		}
		
		return;
	}

	public boolean isOsdVisible() {
		return visible;
	}

	protected boolean isMute() {
		return muted;
	}

	public void setChangeScreenListener(ScreenChangeListener listener) {
		this.changeScreenListener = listener;
		return;
	}

	public void setMute(boolean newMute) {
		// Only the flag changes; the stream mute and controls are updated in onClick, not here.
		this.muted = newMute;
		
		return;
	}
}
