/*
 * Queues requested channel ids and plays them one at a time, each for delayMs (15 seconds), then
 * falls back to the base channel. requestChannel appends to channelQueue and starts the head when
 * nothing is playing. startTimer schedules a TimeoutTask, which posts to timeoutHandler, which
 * calls onTimeout on the handler's thread. onTimeout drops the head, reports its end and advances.
 * Example: with base 1, requesting 5 and then 7 plays 5 and then 7, for 15 seconds each.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Timer;

public class ChannelSwitchScheduler {
    ArrayList   channelQueue = new ArrayList();
    private Handler handler = null;
    private Runnable switchRunnable = null;
    private int currentChannel = -1;
    private int baseChannel = -1;
    private ChannelSwitchListener listener = null;
    private int delayMs = 15000;
    private Timer   timer = null;
    TimeoutHandler timeoutHandler = new TimeoutHandler( ChannelSwitchScheduler.this);
    
    private void cancelTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    private void startTimer() {
        cancelTimer();
        if(timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimeoutTask(ChannelSwitchScheduler.this), delayMs);
    }
    /**
     * The head stays in the queue while it plays, and onTimeout removes it.
     */
    private void advanceToNextChannel() {
        if(channelQueue.size() > 0) {
            currentChannel = (Integer)channelQueue.get(0);
            if(listener != null)
                listener.onChannelStarted(currentChannel);
            startTimer();
        }
    }
    final void onTimeout() {
        int finishedChannel = currentChannel;
        currentChannel = baseChannel;
        if(channelQueue.size() > 0) channelQueue.remove(0);
        if(listener != null)
            listener.onChannelEnded(finishedChannel);
        advanceToNextChannel();
    }
    
    public int getCurrentChannel() {return currentChannel;}
    public void setBaseChannel(int aChannelId) {
        baseChannel = aChannelId;
        currentChannel = baseChannel;
    }

    public void setListener(ChannelSwitchListener lisnter) {
        listener = lisnter;
    }
    /**
     * The restarted timer still fires once with an empty queue and reports onChannelEnded for the
     * base channel.
     */
    public void reset() {
        cancelTimer();
        startTimer();
        channelQueue.clear();
        currentChannel = baseChannel;
    }
    public void requestChannel(int aChannelId) {
        if(aChannelId != baseChannel) {
            if(currentChannel == aChannelId) {
                cancelTimer();
                startTimer();
            }
            else {
                // Only the last queued id is checked, so a repeated id that is not adjacent is
                // queued again.
                boolean exists = channelQueue.size() > 0 && ((Integer)channelQueue.get(channelQueue.size() - 1)).intValue() == aChannelId;
                if(!exists) channelQueue.add(aChannelId);
                if(currentChannel == baseChannel) advanceToNextChannel();
            }
        }
    }
}
