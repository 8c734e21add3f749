/*
 * Clears its ATFirstActivity's busy flag each time it runs.
 */
package jp.quavirel.stationtv.airtuner.app;

class ClearFlagRunnable implements Runnable {
	
	final ATFirstActivity activity;
	
	ClearFlagRunnable(ATFirstActivity owner) {
		activity = owner;
	}
	
	@Override
	public void run() {
        activity.busy = false; 
    }

}
