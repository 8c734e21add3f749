/*
 * Forwards channel switch events to the activity. A start goes with its status to the static
 * handleChannelStarted, and an end hides the error message whatever its status.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * チャンネル切替コールバック
 *
 */
class ScreenCallbackAdapter implements ChannelSwitchListener {
    final ATScreenActivity activity;

    ScreenCallbackAdapter(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelStarted(int status) {
        ATScreenActivity.handleChannelStarted(activity, status);
    }

    @Override
    public void onChannelEnded(int status) {
        activity.hideErrorMessage();
    }
}
