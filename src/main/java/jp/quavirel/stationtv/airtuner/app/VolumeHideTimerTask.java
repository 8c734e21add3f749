/*
 * Timer callback that moves hiding the volume controller from the Timer thread onto the
 * controller's handler by posting a VolumeHideRunnable.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.TimerTask;

/**
 * ATVolumeControllerView隠蔽時のタイマー処理を委譲する
 */
class VolumeHideTimerTask extends TimerTask {

    /** 音量コントローラ */
    final ATVolumeControllerView m_vr;
    
    /**
     * コンストラクタ<br>
     * @param volumeControllerView 音量コントローラ
     */
    VolumeHideTimerTask(ATVolumeControllerView volumeControllerView) {
        super();
        m_vr = volumeControllerView;
    }
    
    @Override
    public void run() {
        // Unlike ScanPollTimerTask, there is no null check on the handler, so it has to be set
        // before this task runs.
        m_vr.handler.post(new VolumeHideRunnable(this));
    }
}
