/*
 * Callback that receives Android Message objects through handleMessage.
 */
package jp.quavirel.stationtv.common;

import android.os.Message;

public interface MessageHandler {
    public void handleMessage(Message msg);
}
