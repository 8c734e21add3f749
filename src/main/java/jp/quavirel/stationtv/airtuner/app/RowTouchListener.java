/*
 * Turns any touch on a row's drag handle into an item click on the parent ListView for that row's
 * position.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class RowTouchListener implements View.OnTouchListener
{

	final FavoritePageAdapter adapter;
	final ViewGroup parent;
	final int position;
	RowTouchListener(FavoritePageAdapter adapter, ViewGroup parent, int position) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((ListView) parent).performItemClick(v, position,
				-50);
		// Returning false leaves the touch unconsumed; the click carries the fixed id -50 rather
		// than getItemId's value.
		return false;
	}
	
}
