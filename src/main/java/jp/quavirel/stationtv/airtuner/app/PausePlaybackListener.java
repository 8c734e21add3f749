/*
 * Exit callback that quits the app through exitApp unless resumedOnce is set. CallStateListener
 * sets that flag while a call is ringing.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * 終了コールバック
 *
 */
class PausePlaybackListener implements ExitCallback {
    final ATScreenActivity activity;

    PausePlaybackListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit() {
        if (!activity.resumedOnce) {
            activity.exitApp();
        }
    }
}
