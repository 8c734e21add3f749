/*
 * Base LinearLayout for screen parts that keeps the creating context and offers static
 * layout-parameter objects for subclasses to pass to addView or setLayoutParams. The weighted
 * objects have a zero width or height, so a weight of 1 makes them split the remaining space.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {

	public Context context;
	public final static LinearLayout.LayoutParams FILL_PARAMS = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.MATCH_PARENT);

	public final static LinearLayout.LayoutParams MATCH_WRAP_PARAMS = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	public final static LinearLayout.LayoutParams WEIGHTED_WIDTH_PARAMS = new LinearLayout.LayoutParams(0,
			android.view.ViewGroup.LayoutParams.MATCH_PARENT);

	public final static LinearLayout.LayoutParams WEIGHTED_HEIGHT_PARAMS = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0);

	public BaseLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The weights are written on the shared static objects, so any view laid out with them carries
	 * weight 1 from then on. This layout itself is set to fill its parent.
	 */
	public void applyWeight(int index, View view, int count) {

		WEIGHTED_WIDTH_PARAMS.weight = 1.0f;
		WEIGHTED_HEIGHT_PARAMS.weight = 1.0f;


		this.setLayoutParams(FILL_PARAMS);
	}

	/**
	 * Removing first means the layout ends up holding just v, which fills the whole area.
	 */
	public void setContent(View v) {
		this.removeAllViews();
		this.addView(v, FILL_PARAMS);
	}

	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void setVisibility(boolean visible) {
		if(visible){
			this.setVisibility(VISIBLE);
		}else{
			this.setVisibility(GONE);
		}
	}
}
