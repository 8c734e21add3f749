/*
 * Posted to the fragment's handler by EpgScanTimerTask; each run sends request 5011 through
 * CommandSender with a null argument.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import jp.quavirel.stationtv.common.CommandSender;

// ハンドラ上でコマンドを送信する
class EpgScanTimerRunnable implements Runnable {

	final EpgScanTimerTask mTask;
	
	EpgScanTimerRunnable(EpgScanTimerTask task) {
		mTask = task;
	}

	@Override
	public void run() {
		CommandSender.requestCode5011(null);
	}

}
