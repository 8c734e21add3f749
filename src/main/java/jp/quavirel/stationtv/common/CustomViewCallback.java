package jp.quavirel.stationtv.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Action-mode lifecycle callbacks. The view passed to onItemCheckedStateChanged may be null when the row is
 * off-screen.
 */
public interface CustomViewCallback {

	boolean onCreateActionMode(Menu menu);

	boolean onPrepareActionMode(Menu menu);

	boolean onActionItemClicked(MenuItem item);

	void onDestroyActionMode();

	boolean onItemCheckedStateChanged(ActionMode mode, View view, int pos, long id, boolean checked);
}
