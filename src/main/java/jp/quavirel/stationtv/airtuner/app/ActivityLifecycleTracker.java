/*
 * Counts activities between paired lifecycle callbacks: each create, start and resume raises a
 * counter, and the matching destroy, stop and pause lowers it. Only the started count is exposed;
 * a value above zero means at least one activity is between onStart and onStop.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	private int createdCount = 0;
	private int startedCount = 0;
	private int resumedCount = 0;
	
	public int getStartedCount() {
		return this.startedCount;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		++this.createdCount;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		--this.createdCount;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		--this.resumedCount;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		++this.resumedCount;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		++this.startedCount;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		--this.startedCount;
	}
}
