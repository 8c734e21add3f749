/*
 * Callbacks for when the action-mode custom view is inflated and when its popup menu items are
 * clicked.
 */
package jp.quavirel.stationtv.common;

import android.view.MenuItem;

public interface MultiChoiceCustomViewListener {
	boolean onCustomViewInflated();

	boolean onCustomMenuItemClicked(final MenuItem menuItem);
}
