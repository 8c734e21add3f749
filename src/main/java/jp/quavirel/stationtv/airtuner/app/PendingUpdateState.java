/*
 * A two-flag gate: beginPending clears ready and opens the gate, markReady sets ready only while
 * the gate is open, and cancelPending closes it without clearing ready.
 */
package jp.quavirel.stationtv.airtuner.app;

public class PendingUpdateState {
    public boolean isReady() {
        return ready;
    }
    
    public void markReady() {
        if (pending) {
            ready = true;
        }
    }
    
    public void cancelPending() {
        pending = false;
    }
    
    public void beginPending() {
        ready = false;
        pending = true;
    }
    
    private boolean pending = false;
    private boolean ready = false;
}
