/*
 * Switches the search field between its editing look and its idle look as focus changes.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFieldFocusListener implements View.OnFocusChangeListener {

	final ProgramSearchView searchView;

	/*package*/SearchFieldFocusListener( ProgramSearchView searchview)
	{
		this.searchView = searchview;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// On losing focus, the soft keyboard is hidden, the clear button becomes INVISIBLE and the
		// seek icon returns to the start of the keyword input. On gaining focus, the clear button
		// shows and all compound drawables are removed.
		if (!hasFocus) {
			 ((InputMethodManager) /*包括クラス*/searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			 /*包括クラス*/searchView.clearButton.setVisibility(View.INVISIBLE);
			 /*包括クラス*/searchView.keywordInput.setCompoundDrawables(/*包括クラス*/searchView.seekIcon, null, null, null);
		} else {
			/*包括クラス*/searchView.clearButton.setVisibility(View.VISIBLE);
			/*包括クラス*/searchView.keywordInput.setCompoundDrawables(null, null, null, null);
		}
	}

}
