/*
 * Click handler that empties the search view's keyword input by setting its text to the empty
 * string, leaving the rest of the search state as it is.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class ClearSearchTextClickListener implements View.OnClickListener {
    ClearSearchTextClickListener(ProgramSearchView listener) {
        searchView = listener;
    }

    @Override
    public void onClick(View v) {
        searchView.keywordInput.setText("");
    }

    final ProgramSearchView searchView;
}
