/*
 * ChannelManager calls this on channel changes and program refreshes.
 */
package jp.quavirel.stationtv.common;

public interface ChannelListener {
	public void onChannelChanged(ChannelItem item);
}
