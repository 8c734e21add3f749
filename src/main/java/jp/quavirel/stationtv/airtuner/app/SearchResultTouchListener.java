/*
 * On each finger-down, asks tempEditText for focus so the keyword field can lose it; returning
 * false lets the touched view handle the event normally.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;

class SearchResultTouchListener implements View.OnTouchListener {
    final ProgramSearchResultView view;

    SearchResultTouchListener(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.tempEditText.requestFocus();
        }
        return false;
    }
}
