/*
 * Callback that receives a MotionEvent together with a boolean active flag.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;

public interface FlickTouchCallback {
    public void onFlick(MotionEvent ev, boolean active);
}
