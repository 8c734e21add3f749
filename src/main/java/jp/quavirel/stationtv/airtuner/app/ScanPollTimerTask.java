/*
 * Timer callback that moves from the java.util.Timer thread to the scan activity's handler by
 * posting a ScanPollRunnable, which sends the status request.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.TimerTask;

/**
 *  状態取得リトライタイマーを委譲する
 */
class ScanPollTimerTask extends TimerTask {
    
    /** 親のActivity */
    final EasySettingChannelScanActivity m_message;
    
    /**
     * コンストラクタ<br>
     * @param channel EasySettingChannelScanActivity
     */
    ScanPollTimerTask(EasySettingChannelScanActivity channel) {
        super();
        m_message = channel;
    }

    @Override
    public void run() {
        // If the activity has no handler, this tick is skipped and no request goes out.
        if (m_message.handler != null) {
            m_message.handler.post(new ScanPollRunnable(this));
        }
    }
}
