/*
 * Runs on delayHandler's thread. If delayTimer is still set, it stops status updates, resets the
 * delay state, and cancels and clears the timer. delayHandler is cleared in every case, so
 * ScheduledTimerTask posts nothing further.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * タイムアウト処理
 *
 */
class TimerTaskRunnable implements Runnable {
    final ScheduledTimerTask task;

    TimerTaskRunnable(ScheduledTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.delayTimer != null) {
            task.activity.stopStatusUpdates();
            task.activity.resetDelayState();
            task.activity.delayTimer.cancel();
            task.activity.delayTimer = null;
        }
        task.activity.delayHandler = null;
    }
}
