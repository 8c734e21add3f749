/*
 * Performs the timed hide on the handler's thread: it hides the key view in portrait and reports
 * code 1 in landscape.
 */
package jp.quavirel.stationtv.common;

class HideRunnable implements Runnable {

	final HideTimerTask task;

	HideRunnable(HideTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!ScreenUtils.isLandscape(task.screen.context)) {
			task.screen.hideKeyView();
		} else {

			task.screen.screenChangeListener.onScreenChange(1);
		}
	}
}
