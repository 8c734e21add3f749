/*
 * Touch handler that moves focus to the result view's tempEditText when a finger goes down. It
 * returns false, so the touched view still receives the event and handles it normally.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    FocusOnTouchListener(ProgramSearchResultView l) {
        resultView = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                event.getAction() == MotionEvent.ACTION_DOWN) {
            resultView.tempEditText.requestFocus();
        }
        return false;
    }

    final ProgramSearchResultView resultView;
}
