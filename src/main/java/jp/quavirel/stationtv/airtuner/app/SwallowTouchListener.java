/*
 * Touch handler that returns true for every event, marking it handled so the view's own touch
 * handling never runs.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;

class SwallowTouchListener implements View.OnTouchListener {
    SwallowTouchListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch event.
        return true;
    }

    final ProgramSearchResultView resultView;
}
