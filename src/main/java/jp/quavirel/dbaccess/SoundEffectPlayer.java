/*
 * Plays short effect sounds and file-based audio when control reports sound status. SE and RoM
 * sounds share one SoundPool, whose ids and durations SoundLoader fills in the background. For
 * statcode 0, onStatus maps the index, plays the sound only when not busy, and schedules
 * SoundCooldownTask to clear busy after that sound's duration. As a result, only one pooled effect
 * starts per duration window. Other status codes play the given path in a MediaPlayer, whose file
 * is deleted when the player is reset or completes.
 */
package jp.quavirel.dbaccess;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.File;
import java.util.Timer;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.StatusListener;

/**
 * 特殊効果音再生クラス
 * <p>本体再生関連のコマンドハンドラとは違い、特殊効果音のコマンド処理のみを担う
 */
public class SoundEffectPlayer implements MediaPlayer.OnCompletionListener, StatusListener {
	/** 特殊効果音再生制御 */
	private ControlInterface control = null;
	/** Context */
	Context context = null;
	/** クライアント管理リスト */
	private TunerController clients = null;
	/** 再生機 SE/RoM用 */
	SoundPool soundPool = null;
	/** サウンドID SE/ROM */
	int[] soundIds = null;
	/** ストリームID SE/ROM */
	int[] streamIds = null;
	/** 再生機 ファイル指定の音声用 */
	private MediaPlayer mediaPlayer = null;
	/** 再生中の一時ファイル */
	private File file = null;
	/** SEの数 */
	private final int seCount = 16;
	/** RoMの数 */
	private final int seLimit = 14;
	/** RoMを指定する起点の数値 */
	private final int romBase = 100;
	
	/** 各効果音の再生時間(ms) */
	int[] durations = null;
	/** 再生中ならtrue */
	boolean busy = false;
	/** 再生中フラグ解除用タイマー */
	private Timer cooldownTimer = null;
	/** 判定状態の一時停止 */
	private boolean paused = false;
	private boolean released = false;
	boolean enabled = false;
	/** 音声処理用のロックオブジェクト */
	private static final Object LOCK = new Object();
	
	/** コンストラクタ */
	public SoundEffectPlayer(ControlInterface control
			, Context context
			, TunerController clients) {
		// 再生制御
		this.control = control;
		
		this.context = context;
		this.clients = clients;
		
		// 特殊効果音
		this.control.setNotifySoundPlayCallback(this);
		
		// SE/RoM再生用データ保持
		soundIds = new int[seCount * 1 + seLimit];
		// There are 16 SE slots followed by 14 RoM slots, 30 in all, and streamIds and durations
		// use the same indexing.
		streamIds = new int[soundIds.length];
		durations = new int[soundIds.length];
		soundPool = new SoundPool(soundIds.length, AudioManager.STREAM_MUSIC, 0);
		// バックグラウンドで読み込みを実行する
		Thread soundLoader = new Thread(new SoundLoader(this));
		soundLoader.start();
		// ファイル指定の音声再生用
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this); 
	}
	
	/**
	 * 再生時間を取得する
	 * @param fd アセットから指定したオーディオのFD
	 * @return 再生時間(ms)
	 */
	final int getDurationMs(AssetFileDescriptor fd) {
		MediaPlayer am = new MediaPlayer();
		// Stays 0 when fd is null or preparing fails, which makes that slot's cooldown fire
		// without delay.
		int durationMs = 0x0;
		
		if (am != null && fd != null) {
			try {
				// The descriptor is read only to measure length; the temporary player is released
				// afterwards.
				am.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				am.prepare();
				durationMs = am.getDuration();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				am.release();
			}
		}
		
		return durationMs;
	}
	
	private void stopStreams() {
		// 再生中のストリームを全て停止する
		synchronized (soundPool) {
			for (int i = 0x0; i < soundIds.length; i++) {
				// A stream id of 0 marks a slot with nothing to stop.
				if (streamIds[i] != 0x0) {
					soundPool.stop(streamIds[i]);
					streamIds[i] = 0x0;
				}
			}
		}
	}
	
	@Override
	public void onStatus(int statcode, int index, boolean enable, final String path) {
		if (enable && statcode == 0) {
			// 効果音再生時はファイル再生の停止を行わない
		} else {
			// Any event other than an enabled statcode 0 resets the MediaPlayer and deletes its
			// file. A disabled statcode 0 also stops every pooled stream.
			synchronized (mediaPlayer) {
				mediaPlayer.reset();
				if (file != null) {
					file.delete();
					file = null;
				}
			}
			
			if (statcode == 0) {
				stopStreams();
			}
		}
		
		if (enable) {
			switch (statcode) {
			case 0:
				synchronized (LOCK) {
					if (paused) {
						// This break leaves the switch, so effect requests are dropped while
						// paused is true.
						break;
					}
				}
				
				if (index >= romBase) {
					// RoM indexes start at 100. For example, index 103 becomes 103 - 100 + 16 =
					// 19, the fourth RoM slot. Results outside the slot range are ignored below.
					index = (index - romBase + seCount);
				}
				
				if (index >= 0 && index < soundIds.length) {
					synchronized (soundPool) {
						// 再生中でなければ再生し、再生時間経過後にフラグを解除する
						if (!busy) {
							busy = true;
							streamIds[index] = soundPool.play(soundIds[index], 1f, 1f, 0, 0, 1f);
							if (cooldownTimer == null) {
								cooldownTimer = new Timer("SoundPool");
							}
							// The delay is that slot's measured duration. A request that arrives
							// while busy is dropped, not queued.
							cooldownTimer.schedule(new SoundCooldownTask(this), durations[index]);
						}
					}
				}
				break;
			default:
				// 指定ファイルを再生する
				try {
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
					mediaPlayer.start();
					
					// The path is recorded for later deletion only after start succeeds.
					file = new File(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (mediaPlayer) {
			// Performs the same cleanup as onStatus once file playback ends.
			mediaPlayer.reset();
			if (file != null) {
				file.delete();
				file = null;
			}
		}
	}
}
