/*
 * On each finger-down, requests focus for tempEditText so the keyword field can lose it; returning
 * false leaves the event to the touched view.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final ProgramSearchResultView view;

    SearchTouchListener(ProgramSearchResultView view) {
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
