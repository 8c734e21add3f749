/*
 * Touch listener on the volume controller. When the finger lifts, it unmutes only if the volume
 * seek bar is disabled: it reschedules the auto-hide, clears the mute flag and calls muteOff.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * タッチ時のミュート解除処理を委譲する
 */
class VolumeTouchListener implements View.OnTouchListener {

    /** 音量コントローラ */
    final ATVolumeControllerView m_vr;
    
    /**
     * コンストラクタ<br>
     * @param volumeControllerView 音量コントローラ
     */
    VolumeTouchListener(ATVolumeControllerView volumeControllerView) {
        super();
        m_vr = volumeControllerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_UP:
            // 音量バーが無効の場合のみミュートを解除する
            if (!m_vr.volumeSeekBar.isEnabled()) {
                m_vr.scheduleHide();
                m_vr.setMute(false);
                m_vr.muteOff();
            }
            break;
        }
        // Returning true for every action consumes all touches, including down and move, so the
        // view's own touch handling never runs.
        return true;
    }
}
