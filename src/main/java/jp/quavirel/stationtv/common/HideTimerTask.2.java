package jp.quavirel.stationtv.common;

import java.util.TimerTask;

/**
 * HideTimerTask.
 */
class HideTimerTask extends TimerTask {

	final VolumeOsd view;
	
	/**
	 * Initialize HideTimerTask.
	 * @param volumeosd
	 */
	public HideTimerTask(final VolumeOsd volumeosd) {
		view = volumeosd;
		return;
	}

	/* (非 Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {

		// Runs on the timer thread, so UI work is posted through the view's handler.
		view.handler.post(new HidePostRunnable(this));

		return;
	}

}
