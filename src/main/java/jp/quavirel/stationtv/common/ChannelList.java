/*
 * Named list of channel items, called "list01" unless a name is given, backed by a LinkedList that
 * getChannels returns directly, so callers' changes land here.
 */
package jp.quavirel.stationtv.common;

import java.util.LinkedList;
import java.util.List;

public class ChannelList {
	private List channels = null;
	private String name = null;
	
	public ChannelList() {
		channels = new LinkedList();
		name = defaultName();
	}
	
	public ChannelList(String name) {
		channels = new LinkedList();
		this.name = name;
	}
	
	private String defaultName() {
		return "list01";
	}
	
	public List<ChannelItem> getChannels() {
		return channels;
	}
	
	public void addChannels(List ch) {
		channels.addAll(ch);
	}
	
	/**
	 * Matches on broadcast type and channel id; every listed item needs a non-null id.
	 */
	public boolean containsChannel(ChannelItem channel) {
		if (channels != null) {
			for (int i = 0; i < channels.size(); i++) {
				ChannelItem candidate = (ChannelItem)channels.get(i);
				
				if (candidate.getBroadcastType() == channel.getBroadcastType()
						&& candidate.getChannelId().equals(channel.getChannelId())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public int getChannelCount() {
		return channels.size();
	}

	public String getName() {
		return this.name;
	}
}
