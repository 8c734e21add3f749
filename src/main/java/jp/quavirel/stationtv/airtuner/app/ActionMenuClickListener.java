/*
 * Shows the action mode's popup menu when its custom title view is clicked, first hiding whichever
 * choice would do nothing given how many list rows are checked.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

class ActionMenuClickListener implements View.OnClickListener
{
	final PopupMenu menu;
	final FavoritePageActionModeCallback owner;
	ActionMenuClickListener(FavoritePageActionModeCallback owner, PopupMenu menu) {
		this.owner = owner;
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		// With 3 of 3 rows checked, select all is hidden; with an empty list both counts are 0, so
		// both items are hidden.
		boolean isAllChecked = (owner.activity.listView.getCheckedItemCount() == owner.activity.listView
				.getCount());

		boolean isNoChecked = (owner.activity.listView.getCheckedItemCount() == 0);

		Menu m = menu.getMenu();
		MenuItem item = m.findItem(R.id.menu_item_select_all);

		if (item != null) {
			item.setVisible(!(isAllChecked));
		}

		item = m.findItem(R.id.menu_item_select_release);

		if (item != null) {
			item.setVisible(!(isNoChecked));
		}
		menu.show();
	}
	
}
