/*
 * Click handler that opens the keyword input's drop-down on each click, even when the input
 * already has focus and no focus change would fire.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class ShowDropDownClickListener implements View.OnClickListener {
    ShowDropDownClickListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public void onClick(View v) {
        resultView.keywordInput.showDropDown();
    }

    final ProgramSearchResultView resultView;
}
