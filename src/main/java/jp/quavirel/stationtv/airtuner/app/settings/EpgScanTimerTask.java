/*
 * On each timer tick, posts an EpgScanTimerRunnable to the fragment's handler, so the command is
 * sent on the handler's thread rather than the Timer thread. A tick is skipped while handler_ is
 * null.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import java.util.TimerTask;

// ハンドラ経由でコマンド送信を行うタイマータスク
class EpgScanTimerTask extends TimerTask {
	final EpgScanPrefsFragment mPrefs;

	// コンストラクタ
	EpgScanTimerTask(EpgScanPrefsFragment prefs) {
		mPrefs = prefs;
	}
	
	// タスク起動時処理
	@Override
	public void run() {
		if (mPrefs.handler_ != null) {
			mPrefs.handler_.post(new EpgScanTimerRunnable(this));
		}
	}

}
