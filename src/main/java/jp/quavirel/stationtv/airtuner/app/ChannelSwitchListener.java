/*
 * Notified by channel id when a scheduled channel starts and when it ends.
 */
package jp.quavirel.stationtv.airtuner.app;

public interface ChannelSwitchListener {
    void onChannelStarted(int aChannelId);
    void onChannelEnded(int aChannelId);
}
