package jp.quavirel.stationtv.common;

import java.util.TimerTask;

/**
 * VolumeOsdHideTimerTask.
 */
class VolumeOsdHideTimerTask extends TimerTask {

	/**
	 * Only its handler is used here. The hide itself runs in HidePostRunnable on that handler's
	 * thread.
	 */
	final VolumeOsd view;
	
	/**
	 * Initialize VolumeOsdHideTimerTask.
	 * @param volumeosd
	 */
	public VolumeOsdHideTimerTask(final VolumeOsd volumeosd) {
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
