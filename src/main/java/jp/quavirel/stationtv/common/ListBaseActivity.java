/*
 * Abstract ListActivity base with a no-argument constructor and two private flags, initialized and
 * finished, both starting false.
 */
package jp.quavirel.stationtv.common;

import android.app.ListActivity;

/**
 * ListBaseActivity.
 */
public abstract class ListBaseActivity extends ListActivity {

	/**
	 * Initialize ListBaseActivity.
	 */
	public ListBaseActivity() {
		return;
	}
	
	private boolean initialized = false;
	private boolean finished    = false;
}
