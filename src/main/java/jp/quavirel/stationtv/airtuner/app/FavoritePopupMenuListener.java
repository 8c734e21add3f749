/*
 * Handles the action mode popup: select all checks every row of the favorites list, and release
 * finishes the action mode this listener was created with.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.ActionMode;
import android.view.MenuItem;
import android.widget.PopupMenu;

class FavoritePopupMenuListener implements PopupMenu.OnMenuItemClickListener
{
	final FavoritePageActionModeCallback owner;
	final ActionMode mode;
	
	FavoritePopupMenuListener(FavoritePageActionModeCallback owner, ActionMode mode) {
		this.owner = owner;
		this.mode = mode;
	}


	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		final int id = item.getItemId();
		final int count = owner.activity.adapter.getCount();

		switch (id) {
		case R.id.menu_item_select_all:
			for (int i = 0; i < count; i++) {
				owner.activity.listView.setItemChecked(i, true);
			}
			break;
		case R.id.menu_item_select_release:
			mode.finish();
			break;
		default:
			break;
		}

		// Returns false for every item, including the two it acts on.
		return false;
	}


	
}
