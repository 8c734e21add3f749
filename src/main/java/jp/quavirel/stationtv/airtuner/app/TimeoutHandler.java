/*
 * Forwards messages whose what is 0 to the owner's onTimeout on this handler's looper thread, and
 * ignores all other messages.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Handler;
import android.os.Message;

    class TimeoutHandler extends Handler {
        TimeoutHandler(ChannelSwitchScheduler aOwner) {owner = aOwner;}
        final ChannelSwitchScheduler owner;
        @Override
        public void handleMessage(Message aMessage) {
                if(aMessage.what == 0) {
                        owner.onTimeout();
                }
        }
}
