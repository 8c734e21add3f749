/*
 * Timer task that cancels the activity's dateRefreshTimer and clears the reference, then sends a
 * message with what set to 0 to messageHandler. This moves the follow-up work from the timer
 * thread to the handler's thread.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Message;

import java.util.TimerTask;

/**
 * スケジュールキャンセルタスク
 *
 */
class ScheduledCancelTask extends TimerTask {
    final ATScreenActivity activity;

    ScheduledCancelTask(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dateRefreshTimer.cancel();
        activity.dateRefreshTimer = null;
        Message message = activity.messageHandler.obtainMessage();
        message.what = 0;
        message.sendToTarget();
    }
}
