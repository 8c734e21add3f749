/*
 * Fires on the Timer thread and posts the hide to the screen's Handler thread.
 */
package jp.quavirel.stationtv.common;

import java.util.TimerTask;

class HideTimerTask extends TimerTask {

	final BaseScreenView screen;

	HideTimerTask(BaseScreenView screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.handler.post(new HideRunnable(this));
	}
}
