package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class ClearTextClickListener2 implements View.OnClickListener {
    final ProgramSearchResultView view;

    ClearTextClickListener2(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Only the text is cleared; no new search starts from here.
        view.keywordInput.setText("");
    }
}
