/*
 * Shows the keyword input's suggestion drop-down while the input has focus and dismisses it when
 * focus leaves, so the list follows focus.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class SearchTextFocusListener implements View.OnFocusChangeListener {
    SearchTextFocusListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            resultView.keywordInput.showDropDown();
        } else {
            resultView.keywordInput.dismissDropDown();
        }
    }

    final ProgramSearchResultView resultView;
}
