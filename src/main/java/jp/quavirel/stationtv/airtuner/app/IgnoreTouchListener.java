/*
 * Returns true from onTouch for every event, so the event counts as handled and the view's own
 * touch handling, including clicks, is skipped.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;

class IgnoreTouchListener implements View.OnTouchListener {
    IgnoreTouchListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    final ProgramSearchResultView resultView;
}
