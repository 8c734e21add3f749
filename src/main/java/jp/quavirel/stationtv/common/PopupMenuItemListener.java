/*
 * Passes each popup menu click to the helper's custom view listener and always reports it as
 * handled, whatever the listener returns.
 */
package jp.quavirel.stationtv.common;

import android.view.MenuItem;
import android.widget.PopupMenu;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final MultiChoiceHelper helper;

	PopupMenuItemListener(MultiChoiceHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {


		helper.customViewListener.onCustomMenuItemClicked(item);

		return true;
	}
}
