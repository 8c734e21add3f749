/*
 * Delays a status retry. The countdown does nothing on ticks and calls CommandSender.requestStatus
 * with a null argument when it finishes, so the retry fires once after the total duration given to
 * the constructor.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

import jp.quavirel.stationtv.common.CommandSender;

/**
 *  状態取得リトライタイマーを委譲する
 */
class SearchRetryTimer extends CountDownTimer {
    
    /** EasySettingDeviceSearchActivity */
    final EasySettingDeviceSearchActivity m_message;
    
    /**
     * コンストラクタ<br>
     * @param deviceSearchActivity EasySettingDeviceSearchActivity
     */
    SearchRetryTimer(EasySettingDeviceSearchActivity deviceSearchActivity, long l, long l1) {
        super(l, l1);
        m_message = deviceSearchActivity;
    }
    
    @Override
    public void onFinish() {
        CommandSender.requestStatus(null);
    }

    @Override
    public void onTick(long l) {
    }

}
