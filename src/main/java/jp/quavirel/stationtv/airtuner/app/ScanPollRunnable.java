/*
 * Posted to the scan activity's handler by ScanPollTimerTask, so the status request 2003 goes out
 * on that handler's thread rather than the Timer thread.
 */
package jp.quavirel.stationtv.airtuner.app;

import jp.quavirel.stationtv.common.CommandSender;

/**
 * 状態取得リトライタイマーメッセージを委譲する
 */
class ScanPollRunnable implements Runnable {
    
    /** 委譲元 */
    final ScanPollTimerTask m_t;
    
    /**
     * コンストラクタ<br>
     * @param timertask ScanPollTimerTask
     */
    ScanPollRunnable(ScanPollTimerTask timertask) {
        super();
        m_t = timertask;
    }

    @Override
    public void run() {
        // 状態取得
        CommandSender.requestCode2003(null);
    }
}
