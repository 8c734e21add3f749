/*
 * Drives the searching animation on the device-search screen. Each tick shows the frame at the
 * activity's animationIndex in both animation image views, then advances the index. At the last
 * frame the index stays put unless internalMode restarts it. The device type then picks the
 * follow-up: type 3 posts message 0 to searchHandler, and type 5 changes the guide text while the
 * search is not complete. onFinish resets the index to 0.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *  検索待ちアニメーションの処理を委譲する
 */
class SearchAnimationTimer extends CountDownTimer {
    
    /** 親のActivityクラス */
    final EasySettingDeviceSearchActivity m_message;

    /** コンストラクタ<br>
     * @param deviceSearchActivity EasySettingDeviceSearchActivity
     */
    SearchAnimationTimer(EasySettingDeviceSearchActivity deviceSearchActivity, long l, long l1) {
        super(l, l1);
        m_message = deviceSearchActivity;
    }


    @Override
    public void onFinish() {
        m_message.animationIndex = 0;
        
    }

    @Override
    public void onTick(long l) {
        // Either image view may be missing from the current layout, so each one is null-checked
        // before use.
        ImageView view=(ImageView) m_message.findViewById(R.id.easy_setting_search_animetion);
        if (view != null) {
             view.setImageResource(m_message.animationImages[m_message.animationIndex]);
        }
        
        ImageView view2=(ImageView) m_message.findViewById(R.id.easy_setting_search_animetion_tab);
        if (view2 != null) {
             view2.setImageResource(m_message.animationImages[m_message.animationIndex]);
        }
        // Example: with 4 frames, index 3 is the last, and 3 + 1 >= 4 stops the increment, so
        // frame 3 is redrawn on later ticks. For device type 3, that means searchHandler receives
        // message 0 on every remaining tick.
        if (m_message.animationIndex + 1 >= m_message.animationImages.length) {
            if (m_message.internalMode) { // アニメーションを先頭から繰り返す
                m_message.animationIndex = 0;
            } else if (m_message.deviceType == 3) {
                Message message1 = m_message.searchHandler.obtainMessage();
                message1.what = 0;
                message1.sendToTarget();
            } else if (m_message.deviceType == 5 && !m_message.searchCompleted) {
                TextView textView1=(TextView) m_message.findViewById(R.id.easy_setting_guide_text);
                if (textView1 != null) {
                    textView1.setText((String) m_message.getText(R.string.label_searching_progress_outside_5));
                }
            }
        } else {
            m_message.animationIndex++;
        }
    }
}
