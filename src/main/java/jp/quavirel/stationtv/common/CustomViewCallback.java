package jp.quavirel.stationtv.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Action-mode lifecycle callbacks. The view passed to onItemChecked may be null when the row is
 * off-screen.
 */
public interface CustomViewCallback {

	boolean onCreateMenu(Menu menu);

	boolean onPrepareMenu(Menu menu);

	boolean onMenuItemClicked(MenuItem item);

	void onDestroy();

	boolean onItemChecked(ActionMode mode, View view, int pos, long id, boolean checked);
}
