/*
 * Names the screen an Activity was opened from, read from the Intent's TRANSITION_SOURCE string
 * extra.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Intent;

public enum TransitionSource {
    UNKNOWN,
    ACTIVITY_RESERVATION_LIST,
    PROGRAM_DETAIL_VIEW,
    ACTIVITY_SCREEN,
    PROGRAM_LIST_VIEW;
    
    /**
     * Maps the extra by exact, case-sensitive enum name. A missing extra gives UNKNOWN, and so
     * does a name such as "screen" that matches no constant, because valueOf throws
     * IllegalArgumentException, which is caught.
     */
    public static TransitionSource parseTransitionSource(Intent intent) {
        String ts = intent.getStringExtra("TRANSITION_SOURCE");
        if (ts == null) {
            return TransitionSource.UNKNOWN;
        } else {
            try {
                return TransitionSource.valueOf(ts);
            } catch (Exception e) {
                return TransitionSource.UNKNOWN;
            }
        }
    }
}
