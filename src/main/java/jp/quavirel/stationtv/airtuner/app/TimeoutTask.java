/*
 * Runs on the Timer thread and only posts a what-0 message, so the owner's onTimeout runs on its
 * handler's thread.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Message;

import java.util.TimerTask;

    class TimeoutTask extends TimerTask {
        final ChannelSwitchScheduler owner;
        TimeoutTask(ChannelSwitchScheduler aOwner) {owner = aOwner;}
        @Override
        public void run() {
            Message message = Message.obtain(null, 0);
            owner.timeoutHandler.sendMessage(message);
        }
        
    }
