/*
 * Opens the keyword input's suggestion list on every focus change, including when focus is lost,
 * since hasFocus is not checked.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class SearchDropDownFocusListener implements View.OnFocusChangeListener {

	final ProgramSearchView searchView;

	/*package*/SearchDropDownFocusListener( ProgramSearchView searchview)
	{
		this.searchView = searchview;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		/*包括クラス*/searchView.keywordInput.showDropDown();
	}
}
