/*
 * Matches the keyword field's look to its focus. On losing focus it hides the soft keyboard, puts
 * the search icon at the field's left edge and hides the clear button; on gaining focus it removes
 * the icon and shows the clear button. setCompoundDrawables keeps a drawable's existing bounds, so
 * seekIcon needs bounds set beforehand.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final ProgramSearchResultView view;

    SearchFocusChangeListener(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager)view.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            view.keywordInput.setCompoundDrawables(view.seekIcon, null, null, null);
            view.clearButton.setVisibility(View.INVISIBLE);
        } else {
            view.keywordInput.setCompoundDrawables(null, null, null, null);
            view.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
