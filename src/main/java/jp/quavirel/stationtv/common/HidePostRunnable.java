/*
 * Runnable that finishes a volume OSD hide timeout: in portrait it hides the OSD view, otherwise
 * it reports a screen change with status 1.
 */
package jp.quavirel.stationtv.common;

/**
 * HidePostRunnable.
 */
class HidePostRunnable implements Runnable {

	final VolumeOsdHideTimerTask task;
	
	/**
	 * Initialize HidePostRunnable.
	 * @param hideTimerTask
	 */
	public HidePostRunnable(final VolumeOsdHideTimerTask hideTimerTask) {
		task = hideTimerTask;
		return;
	}

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		// The context is read through a cast to VolumeOsd, so task.view must be a VolumeOsd or
		// this throws ClassCastException.
		if( !ScreenUtils.isLandscape(((VolumeOsd)task.view).context) ) {
			
			task.view.hide();
			
		} else {
			task.view.changeScreenListener.onScreenChange(1);
		}

		return;
	}

}
