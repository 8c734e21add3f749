/*
 * Runs on the volume controller's handler after VolumeHideTimerTask posts it, and hides the
 * controller reached through that task's m_vr field.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * ATVolumeControllerView隠蔽時のタイマー処理を委譲する
 */
class VolumeHideRunnable implements Runnable {
    
    /** 音量コントローラタイマー */
    final VolumeHideTimerTask m_t;
    
    /**
     * コンストラクタ<br>
     * @param timertask 音量コントローラタイマー
     */
    VolumeHideRunnable(VolumeHideTimerTask timertask) {
        super();
        m_t = timertask;
    }
    
    @Override
    public void run() {
        m_t.m_vr.hide();
    }
}
