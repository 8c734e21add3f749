/*
 * Clears the busy flag of its SoundEffectPlayer when the Timer fires after an effect's duration,
 * so the next effect can play.
 */
package jp.quavirel.dbaccess;

import java.util.TimerTask;

/**
 * SoundPool音声再生完了時用 再生中フラグ解除タイマー
 * <p> (ここではTimerTaskスレッドとして実行される)
 */
class SoundCooldownTask extends TimerTask {
	
	/** 親クラスエントリ */
	final SoundEffectPlayer player;

	/** コンストラクタ */
	SoundCooldownTask(SoundEffectPlayer in) {
		super();
		player = in;
	}

	@Override
	public void run() {
		player.busy = false;
	}
}
