/*
 * A volume overlay built on BaseVolumeControllerView for the music stream. initViews inflates the
 * overlay, wires the seek bar and mute button, hides itself and registers the ringer receiver;
 * refresh runs it lazily when audioManager is still null. Each show or hide fades only on a real
 * visibility change. Every mute or volume change restarts a 3-second auto-hide timer. Seek bar
 * progress is kept equal to the stream volume step, and muting zeroes the stream while leaving
 * progress unchanged, so unmuting restores the old level.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Timer;

import jp.quavirel.stationtv.common.BaseVolumeControllerView;

public class ATVolumeControllerView extends BaseVolumeControllerView {
	/**
	 * A single static instance shared by every controller; it is only passed to addView, never
	 * changed.
	 */
	private static final LinearLayout.LayoutParams LAYOUT_PARAMS = 
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	
	/**
	 * Keeps the constructor context for service lookups in initViews.
	 */
	protected Context context2;
	
	protected LinearLayout contentLayout = null;	
	
	public ATVolumeControllerView(Context context) {
		super(context);
		this.context2 = context;
	}

	public ATVolumeControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context2 = context;
	}

	public ATVolumeControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context2 = context;
	}

    /**
     * フェードアニメーション
     */
    private void fadeAnimation(float from, float to, long duration) {

        // The animation only changes how the view is drawn; the actual visibility change is left
        // to the base show and hide.
        AlphaAnimation animation = new AlphaAnimation(from, to);

        animation.setDuration(duration);
        startAnimation(animation);
    }	
	
	/**
	 * Calling this again would inflate and add a second content layout, which is why refresh only
	 * calls it while audioManager is null.
	 */
	@Override
	public void initViews() {
		setOnClickListener(this);
				
		// オーディオマネージャ
		audioManager = (AudioManager)context2.getSystemService(Context.AUDIO_SERVICE);
				
        // ボリュームコントローラ用レイアウトを追加
        final LayoutInflater inflater = 
			(LayoutInflater)context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        contentLayout = (LinearLayout)inflater.inflate(getLayoutId(), null);
        addView(contentLayout, LAYOUT_PARAMS);	
        
        contentLayout.setClickable(true);
        // A clickable content layout stops taps inside the panel from reaching this view's own
        // click handler.
        contentLayout.setOnTouchListener(new VolumeTouchListener(this));

		// ボリュームシークバー
		volumeSeekBar = (SeekBar)contentLayout.findViewById(R.id.volumeosd_seekbar);
		// The maximum is the stream's step count, so progress and stream volume share units; for
		// example, a maximum of 15 means progress 0 to 15.
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setOnSeekBarChangeListener(this);
		// ミュートボタン
		final FrameLayout muteFrame = 
			(FrameLayout)contentLayout.findViewById(R.id.volumeosd_mute_framelayout);
		if (muteFrame != null) {
			muteFrame.setOnClickListener(this);
		}
		
		muteImage = (ImageView)contentLayout.findViewById(R.id.volumeosd_mute_image);
		
		muteBar = contentLayout.findViewById(R.id.volumeosd_mute_view);
		
		// Starts hidden; at this point nothing is visible, so no fade runs.
		hide();		
		
		registerRingerReceiver();
	}
	
	public void setOffsetMargins(int nOffset, int height) {
		applyMargins(nOffset, height);
	}	
	
	@Override
	public void refresh() {
		// 未初期化の場合は初期化する
		if (audioManager == null) {
			initViews();
		}
		super.refresh();
	}	
	
	/**
	 * nOffset is ignored. The top margin is three quarters of height, so a height of 800 gives
	 * 600. Throws unless the parent supplies FrameLayout params.
	 */
	protected void applyMargins(int nOffset, int height) {
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
		
		params.setMargins(0, height * 3 / 4, 0, 0);
		setLayoutParams(params);
	}
	
	/**
	 * Any earlier timer is cancelled first, so only the newest 3000 ms countdown can hide the
	 * panel. The Handler binds to the calling thread's looper.
	 */
	@Override
	public void scheduleHide() {
		if (hideTimer != null) {
			cancelHideTimer();
		}
		
		hideTimer = new Timer(true);
		handler = new Handler();
		hideTimer.schedule(new VolumeHideTimerTask(this), 3000);
	}	

	protected int getLayoutId() {
		return R.layout.view_screen_volume_at;
	}

	protected void muteOn() {
		muteImage.setImageResource(R.drawable.ic_volumeosd_muteon);
		volumeSeekBar.setEnabled(false);
		// Zeroes the stream but leaves the seek bar progress unchanged, which muteOff later writes
		// back.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);	
		
		if (muteBar != null) {
			muteBar.setBackgroundResource(R.color.volume_osd_mute_bar_on_color);
		}		
	}

	protected void muteOff() {
		// Progress 0 keeps the muted icon after unmuting, because there is still no sound.
		if (volumeSeekBar.getProgress() == 0) {
			muteImage.setImageResource(R.drawable.ic_volumeosd_muteon);
		} else {
			muteImage.setImageResource(R.drawable.ic_volumeosd_muteoff);
		}
		volumeSeekBar.setEnabled(true);
		
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
				volumeSeekBar.getProgress(), 0);
		
		if (muteBar != null) {
			muteBar.setBackgroundResource(R.color.volume_osd_mute_bar_off_color);
		}		
	}
	
	@Override
	public void show() {
		// Fades only on a real hidden-to-visible change, so repeated show calls don't restart the
		// animation.
		if(getVisibility() != View.VISIBLE) {
			fadeAnimation(0.0f, 1.0f, 300l);
		}		
		
		super.show();
	}	
	
	@Override
	public void hide() {
		if(getVisibility() == View.VISIBLE) {
			fadeAnimation(1.0f, 0.0f, 300l);
		}
		
		super.hide();
	}	
	
	@Override
	public void onClick(View v) {
        int id = v.getId();		
        if (id == R.id.volumeosd_mute_framelayout) {
			
        	// ミュート
			cancelHideTimer();
			
			// The base class stores the toggled flag, and it is read back on the next line to
			// choose the matching UI and stream update.
			boolean muted = !isMuted();
			
			setMute(muted);
			if (!isMuted()) {
				muteOff();
			} else {
				muteOn();
			}

			scheduleHide();
		}
	}	
	
	/**
	 * The offset is in volume steps and is added to the current progress.
	 */
	public void setOffsetVolume(int offset) {			
      
    	// ミュートOFF & ミュートバーの色も変更
    	scheduleHide();
    	
		// An offset of 0 restarts the timer and refreshes the icon but does not unmute.
		if (isMuted() && offset != 0) {
			setMute(false);
			volumeSeekBar.setEnabled(true);
			
			if (muteBar != null) {			
				muteBar.setBackgroundResource(R.color.volume_osd_mute_bar_off_color);
			}
		}
		
		// 範囲を制限
		if (offset != 0) {
			int newVolume = offset + volumeSeekBar.getProgress();
			int maxVolume = volumeSeekBar.getMax();
			// Clamping example with a maximum of 15: progress 14 plus 3 gives 17, which becomes
			// 15; progress 1 minus 3 gives -2, which becomes 0.
			newVolume = (newVolume > maxVolume) ? maxVolume : newVolume;
			newVolume = (newVolume < 0) ? 0 : newVolume;

			volumeSeekBar.setProgress(newVolume);
			
			// スピーカーに直接設定
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
			// 反映されなかった場合は UI 表示付きで再設定
			if (newVolume != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
				onVolumeChanging();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 
						AudioManager.FLAG_SHOW_UI);
			}
		}
    	
    	// The icon follows the resulting level, so reaching 0 shows the muted icon even when not
    	// muted.
    	if (volumeSeekBar.getProgress() == 0) {
			muteImage.setImageResource(R.drawable.ic_volumeosd_muteon);
		} else {
			muteImage.setImageResource(R.drawable.ic_volumeosd_muteoff);
		}
	}
}
