/*
 * Callback that AppState.invokeExitCallback runs when one is registered.
 */
package jp.quavirel.stationtv.airtuner.app;

public interface ExitCallback {
    public void onExit();
}
