/*
 * Opens the search view's keyword suggestion drop-down on any click of the view this listener is
 * set on.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class SearchDropDownClickListener implements View.OnClickListener {

	final ProgramSearchView searchView;

	/*package*/SearchDropDownClickListener( ProgramSearchView searchview)
	{
		this.searchView = searchview;
	}

	@Override
	public void onClick(View v) {
		/*包括クラス*/searchView.keywordInput.showDropDown();
	}

}
