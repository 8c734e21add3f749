package jp.quavirel.stationtv.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toolbar panel shown over a content view (the web page): holds one bar at a time on phones, and
 * can be toggled in and out.
 */
public class ScreenPanel extends LinearLayout {

	/** Layout of the bars and the buttons in them. */
	protected LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

	public ScreenPanel(Context context) {
		super(context);
	}

	/**
	 * @param layoutId kind of panel (1: web toolbar)
	 * @param content view the panel belongs to
	 * @param titleBarHeight height of one bar
	 */
	public void initPanel(int layoutId, View content, int titleBarHeight) {
		setOrientation(LinearLayout.VERTICAL);
		// The panel keeps at least one bar's height even when it holds no bar.
		setMinimumHeight(titleBarHeight);
	}

	/** Shows the panel when hidden and hides it when shown. */
	public void togglePanel(View view) {
		// GONE rather than INVISIBLE, so a hidden panel takes no layout space. An INVISIBLE panel
		// counts as hidden and a toggle shows it.
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** Shows the given bar in place of the one shown. */
	public void showBar(View bar) {
		// A bar already in this panel stays where it is and is not detached and re-added. Any
		// other bar replaces every child, so bars added here are never stacked.
		if (bar.getParent() != this) {
			removeAllViews();
			addView(bar, childLayoutParams);
		}
		setVisibility(View.VISIBLE);
	}

	public void showSearchBar(View searchBar) {
		showBar(searchBar);
	}

	/** After a search the navigation bar comes back and the panel gets out of the page's way. */
	public void hideNavigationBar(View navigationBar) {
		showBar(navigationBar);
		if (getChildCount() == 1) {
			setVisibility(View.GONE);
		}
	}

	public void hideKeyboard(TextView view) {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// With flags 0 the keyboard is hidden whether it was shown implicitly or by the user.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** The search text was cleared: the keyboard goes away. */
	public void onClearPressed(View view) {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
