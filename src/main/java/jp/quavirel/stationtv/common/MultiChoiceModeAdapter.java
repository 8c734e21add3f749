/*
 * Forwards platform multi-choice callbacks to MultiChoiceHelper and keeps its actionMode and
 * actionModeActive fields in step with the mode's lifetime.
 */
package jp.quavirel.stationtv.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;

class MultiChoiceModeAdapter implements AbsListView.MultiChoiceModeListener {

	final MultiChoiceHelper helper;

	MultiChoiceModeAdapter(MultiChoiceHelper helper) {

		this.helper = helper;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {

		helper.customViewCallback.onActionItemClicked(item);
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		helper.actionMode = mode;
		helper.actionModeActive = true;
		helper.customViewCallback.onCreateActionMode(menu);

		// When DeviceConfig.isLollipopMr1OrLater holds, prepare also runs right after creation, so
		// the menu and custom view are set up at once.
		if (DeviceConfig.isLollipopMr1OrLater()) {
			onPrepareActionMode(mode, menu);
		}

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		helper.actionModeActive = false;
		helper.actionMode = null;
		helper.customViewCallback.onDestroyActionMode();

		// Ending the mode unchecks every row, so the next mode starts with an empty selection.
		if (helper.listView != null) {
			helper.listView.clearChoices();
		}
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		helper.onItemChecked(mode, position, id, checked);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		helper.prepareActionMode(mode, menu);
		return true;
	}
}
