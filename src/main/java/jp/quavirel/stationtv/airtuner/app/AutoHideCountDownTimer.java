/*
 * Asks the activity to stop the tuner once the given duration runs out. Ticks are ignored, so only
 * onFinish has an effect and countDownInterval changes nothing visible.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

/**
 * 終了時にチューナー停止を要求するタイマー
 *
 */
class AutoHideCountDownTimer extends CountDownTimer {
    final ATScreenActivity activity;

    AutoHideCountDownTimer(ATScreenActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.requestTunerStop();
    }

    @Override
    public void onTick(long arg0) {
        // nothing to do
    }
}
