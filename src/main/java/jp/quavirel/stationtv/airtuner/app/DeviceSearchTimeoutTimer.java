/*
 * Countdown that, once its full duration elapses, reports a search timeout to the device search
 * activity unless that activity has already flagged the search as completed; ticks do nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

// デバイス検索時のタイムアウトを処理するためのタイマー
class DeviceSearchTimeoutTimer extends CountDownTimer {
    final EasySettingDeviceSearchActivity activity;

    DeviceSearchTimeoutTimer(EasySettingDeviceSearchActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        if (!activity.searchCompleted) {
            activity.onSearchTimeout();
        }
    }
}
