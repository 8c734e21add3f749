/*
 * Handles a click on the action-mode custom view by updating the selection popup menu and then
 * showing it. The select-all item is hidden once every row is checked, and the release item is
 * shown only while at least one row is checked.
 */
package jp.quavirel.stationtv.common;

import android.view.MenuItem;
import android.view.View;

import jp.quavirel.stationtv.airtuner.app.R;

class ActionViewClickListener implements View.OnClickListener {
	final MultiChoiceHelper helper;

	ActionViewClickListener(MultiChoiceHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(View view) {

		// The popup only exists when a popup menu resource was set before the custom view was
		// inflated.
		if (helper.popupMenu == null) {
			return;
		}

		boolean selectAllVal = false;

		boolean releaseAllVal = false;

		if (helper.listView != null) {

			int choices = helper.listView.getCheckedItemCount();

			if (choices == helper.listView.getCount()) {
				selectAllVal = true;
			}

			MenuItem select_all = helper.popupMenu.getMenu().findItem(R.id.menu_item_select_all);

			if (select_all != null) {
				select_all.setVisible(!selectAllVal);
			}

			if (choices != 0) {
				releaseAllVal = true;
			}

			MenuItem select_release = helper.popupMenu.getMenu().findItem(R.id.menu_item_select_release);

			if (select_release != null) {
				select_release.setVisible(releaseAllVal);
			}
		}

		helper.popupMenu.show();
	}
}
