/*
 * Timer task that, on the timer thread, posts a TimerTaskRunnable to the activity's delayHandler.
 * If delayHandler is already null, nothing is posted.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.TimerTask;

/**
 * タイムアウト処理をハンドラへ投げるタイマータスク
 *
 */
class ScheduledTimerTask extends TimerTask {
    final ATScreenActivity activity;

    ScheduledTimerTask(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.delayHandler != null) {
            activity.delayHandler.post(new TimerTaskRunnable(this));
        }
    }
}
