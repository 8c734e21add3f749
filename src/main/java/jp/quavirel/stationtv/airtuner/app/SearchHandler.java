/*
 * Handler on the looper of the thread that creates it. Message 0, which SearchAnimationTimer sends
 * for device type 3 at the last frame, calls onSearchAnimationEnd; other codes go only to the base
 * handler.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Handler;
import android.os.Message;

/**
 * 通知されたメッセージに対応する処理を委譲する
 */
class SearchHandler extends Handler {
    
    /** 親のActivityクラス */
    final EasySettingDeviceSearchActivity m_message;
    
    /**
     * コンストラクタ<br>
     * @param deviceSearchActivity EasySettingDeviceSearchActivity
     */
    SearchHandler(EasySettingDeviceSearchActivity deviceSearchActivity) {
        super();
        m_message = deviceSearchActivity;
    }
    
    @Override
    public void handleMessage(Message message) {
        switch (message.what)
        {
        case 0:
            m_message.onSearchAnimationEnd();
            break;
        }
        super.handleMessage(message);
    }
}
