/*
 * Countdown whose ticks do nothing; when it ends it calls CommandSender.requestStatus with a null
 * argument, so the status check fires once after the total duration.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

import jp.quavirel.stationtv.common.CommandSender;

/**
 *  状態チェック中のタイマーを委譲する
 */
class StatusRequestTimer extends CountDownTimer {
    
    StatusRequestTimer(EasySettingDeviceSearchActivity deviceSearchActivity, long l, long l1) {
        super(l, l1);
        m_message = deviceSearchActivity;
    }

    // 終了
    @Override
    public void onFinish() {
        CommandSender.requestStatus(null);
    }

    // 経過
    @Override
    public void onTick(long l) {
    }

    /** EasySettingDeviceSearchActivity */
    final EasySettingDeviceSearchActivity m_message;
}
