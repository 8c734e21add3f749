/*
 * When the countdown ends, sends one of two commands to the service through the activity's
 * messenger and then starts the activity's blinkTimer. Ticks do nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

import jp.quavirel.stationtv.common.CommandSender;

/**
 * 終了時にコマンドを送信するタイマー
 *
 */
class CopyCountDownTimer extends CountDownTimer {
    final ATScreenActivity activity;

    CopyCountDownTimer(ATScreenActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The branch is chosen from the PlaybackInfoHolder flag as it stands when the timer
        // finishes, not when it started.
        if (PlaybackInfoHolder.isUseLocalSource()) {
            CommandSender.requestCode13007(activity.messenger);
        } else {
            CommandSender.requestCode10004(activity.messenger);
        }
        // blinkTimer starts after the command is sent, whichever branch ran.
        activity.blinkTimer.start();
    }

    @Override
    public void onTick(long arg0) {
        // nothing to do
    }
}
