/*
 * Coordinates a list's multi-choice action mode with an optional custom title view and popup menu.
 * attach creates the MultiChoiceModeAdapter, which forwards platform callbacks here and records
 * the active ActionMode. prepareActionMode builds the action menu and, on first use, the custom
 * view and its popup. onItemChecked refreshes the selected-count title and forwards each check
 * change to the CustomViewCallback. The resource ids, the list view and both callbacks must be set
 * before the mode starts, because these paths use them without checks.
 */
package jp.quavirel.stationtv.common;

import android.app.Activity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;

public class MultiChoiceHelper {

	PopupMenu popupMenu;
	MultiChoiceListView listView = null;

	private Activity activity;
	private View customView = null;

	private int customViewResId = 0;
	private int menuResId = 0;
	private int popupMenuResId = 0;

	ActionMode actionMode = null;
	private AbsListView.MultiChoiceModeListener choiceModeListener = null;
	CustomViewCallback customViewCallback = null;
	MultiChoiceCustomViewListener customViewListener = null;

	boolean actionModeActive = false;

	private void updateTitle(int count) {
		if (customView != null && activity != null) {

			TextView text = (TextView) customView.findViewById(R.id.title_text);
			String txt = String.format(activity.getString(R.string.label_individual_selection), count);
			text.setText(txt);
		}
	}

	public AbsListView.MultiChoiceModeListener getChoiceModeListener() {
		return choiceModeListener;
	}

	public void setMenuResId(int menuResId) {
		this.menuResId = menuResId;
	}

	public void attach(Activity activity) {
		this.activity = activity;
		choiceModeListener = new MultiChoiceModeAdapter(this);
	}

	protected void onItemChecked(final ActionMode mode, final int position, final long id, final boolean checked) {
		updateTitleFromChoices();
		final View view;
		if (listView != null) {
			// getChildAt takes an index among visible children, so the adapter position is shifted
			// by the first visible position. Example: position 12 with row 10 at the top gives
			// child 2.
			final int i = position - listView.getFirstVisiblePosition();
			view = listView.getChildAt(i);
		} else {
			view = null;
		}
		customViewCallback.onItemCheckedStateChanged(mode, view, position, id, checked);
	}

	public void startActionMode(View view) {
		view.startActionMode(choiceModeListener);
	}

	public void setListView(MultiChoiceListView listView) {
		this.listView = listView;
	}

	public void setCustomViewListener(MultiChoiceCustomViewListener listener) {
		this.customViewListener = listener;
	}

	public void setCustomViewCallback(CustomViewCallback customViewCallback) {
		this.customViewCallback = customViewCallback;
	}

	protected boolean prepareActionMode(final ActionMode mode, Menu menu) {
		// The menu is cleared before inflating, so repeated prepares do not duplicate its items.
		if (menuResId != 0) {
			menu.clear();
			mode.getMenuInflater().inflate(menuResId, menu);
		}

		if (customViewResId != 0) {
			// The custom view and its popup are inflated once and reused by every later action
			// mode of this helper.
			if (customView == null) {
				inflateCustomView();
			}

			// The custom view is sized to the activity's action bar height, so the activity needs
			// an action bar at this point.
			@SuppressWarnings("deprecation") int height = activity.getActionBar().getHeight();

			customView.setMinimumHeight(height);
			mode.setCustomView(customView);
			updateTitleFromChoices();
		}

		customViewCallback.onPrepareActionMode(menu);

		return true;
	}

	public void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	public void setCustomViewResId(int resId) {
		this.customViewResId = resId;
	}

	public Menu getActionMenu() {
		if (actionMode != null) {
			return actionMode.getMenu();
		} else {
			return null;
		}
	}

	public void setPopupMenuResId(int popupMenuResId) {
		this.popupMenuResId = popupMenuResId;
	}

	public boolean isActionModeActive() {

		return actionModeActive;
	}

	public View getCustomView() {
		return customView;
	}

	public PopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * The popup is anchored to the custom view, and clicks on that view open it through
	 * ActionViewClickListener. The listener is notified only after the view and popup are wired.
	 */
	protected void inflateCustomView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		customView = inflater.inflate(customViewResId, null);

		if (popupMenuResId != 0) {
			popupMenu = new PopupMenu(activity, customView);
			popupMenu.inflate(popupMenuResId);
			popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
		}
		customView.setOnClickListener(new ActionViewClickListener(this));
		customViewListener.onCustomViewInflated();
	}

	public void updateTitleFromChoices() {
		if (listView != null) {
			int count = listView.getCheckedItemCount();
			updateTitle(count);
		}
	}
}
