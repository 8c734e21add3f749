/*
 * Empties the keyword field of the program search result view when the attached view is clicked;
 * this listener does not start a search itself.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class ClearResultKeywordClickListener implements View.OnClickListener {
    final ProgramSearchResultView view;

    ClearResultKeywordClickListener(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.keywordInput.setText("");
    }
}
