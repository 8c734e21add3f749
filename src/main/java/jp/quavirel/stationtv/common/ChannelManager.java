/*
 * Keeps the channels of ChannelListManager's first channel list in three lists by broadcast type
 * 0, 1 and 2, and tracks the current channel. It also attaches the program events now on air,
 * taken from the content provider's "event" table, to those channels. One lazily built instance is
 * shared, and setContext must come before reloadChannels, the queries or saveCurrentChannel, since
 * they reach the provider URI through it. selectChannel and the navigation helpers work on
 * whatever reloadChannels last loaded, and the static pending and selected ids survive reset, so a
 * channel can be chosen before the lists exist.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;

public class ChannelManager {
	/**
	 * Column order matters: the cursor readers below read these by index 0 to 12, so inserting or
	 * reordering a name shifts every value read.
	 */
	private static String eventColumns[] = new String[] {
			"channelTableID",
			"title",
			"scheduledStartTime",
			"scheduledEndTime",
			"eventShare",
			"eventShareEventID",
			"description",
			"genre1",
			"eventID",
			"caProgramInfo", 
			"eventShareServiceID",
			"serviceID",
			"longDescription"
	};

	/**
	 * Both placeholders take the same time in seconds, selecting events with start <= now < end.
	 */
	private static String timeRangeSelection = "scheduledStartTime <= ? AND scheduledEndTime > ?";

	private final static LinearLayout.LayoutParams fullScreenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
	/**
	 * reset clears only this reference, so the next getInstance builds a manager with empty lists
	 * and no context, while the static selection fields keep their values.
	 */
	private static ChannelManager instance = null;

	/**
	 * Fallback for selectChannel when no channel is given or current; reloadChannels can fill it
	 * from the pending channel.
	 */
	private static String selectedChannelId = null;
	/**
	 * Consumed once by reloadChannels. A number of 0 means nothing is pending, and the number is
	 * matched against service ids, not channel numbers.
	 */
	private static int pendingBroadcastType = 0;
	private static int pendingChannelNumber = 0;

	private Context context;
	
	/**
	 * Filled only by reloadChannels in the first channel list's order; getChannelsByType hands out
	 * these same lists.
	 */
	private List terrestrialChannels = new LinkedList();
	private List bsChannels = new LinkedList();
	private List csChannels = new LinkedList();
	
	private ChannelItem currentChannel = null;
	
	private ChannelItem previousTerrestrialChannel = null;
	private ChannelItem previousBsChannel = null;
	private ChannelItem previousCsChannel = null;

	private ChannelListener listener = null;
	
	public static ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		
		return instance;
	}
	
	public static void setPendingChannel(int broadcastType, int channelNumber) {
		pendingBroadcastType = broadcastType;
		pendingChannelNumber = channelNumber;
	}
	
	@SuppressWarnings({ "deprecation", "unused" })
	private void formatSchedule(int currentDate, int startTime, int endTime) {
		Calendar at = Calendar.getInstance();
		Calendar sc = Calendar.getInstance();
		Calendar ec = Calendar.getInstance();

		sc.setTimeInMillis(1000L * (long)startTime);
		ec.setTimeInMillis(1000L * (long)endTime);
		at.setTimeInMillis(1000L * (long)currentDate);
		
		String start = "" + sc.get(Calendar.YEAR) + "/" + (sc.get(Calendar.MONTH)+1) + "/" + sc.get(Calendar.DAY_OF_MONTH) 
				+ " " + sc.get(Calendar.HOUR_OF_DAY) + ":" + sc.get(Calendar.MINUTE);
		String end = "" + ec.get(Calendar.YEAR) + "/" + (ec.get(Calendar.MONTH)+1) + "/" + ec.get(Calendar.DAY_OF_MONTH) 
				+ " " + ec.get(Calendar.HOUR_OF_DAY) + ":" + ec.get(Calendar.MINUTE);
		String now = "" + at.get(Calendar.YEAR) + "/" + (at.get(Calendar.MONTH)+1) + "/" + at.get(Calendar.DAY_OF_MONTH) 
				+ " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
	}
	
	public static void setSelectedChannelId(String channelId) {
		selectedChannelId = channelId;
	}
	
	/**
	 * Keeps the outgoing channel in the slot for its type (other types are not kept) and notifies
	 * only for a non-null new channel. Reselecting the current channel stores it as its own
	 * previous one.
	 */
	private void replaceCurrentChannel(ChannelItem newChannel) {
		if (currentChannel != null) {
			switch (currentChannel.getBroadcastType()) {
			case 0:
				previousTerrestrialChannel = currentChannel;
				break;
			case 1:
				previousBsChannel = currentChannel;
				break;
			case 2:
				previousCsChannel = currentChannel;
				break;
			}
		}
		
 		currentChannel = newChannel;

		if (currentChannel != null) {
			notifyListener(currentChannel);
		}
	}
	
	private void notifyListener(ChannelItem channel) {
		if (listener != null) {
			listener.onChannelChanged(channel);
		}
	}
	
	public static String getSelectedChannelId() {
		return selectedChannelId;
	}
	
	public static void reset() {
		instance = null;
	}
	
	/**
	 * Throws NullPointerException when no channel is current; a current type outside 0 to 2 gives
	 * null.
	 */
	private List currentTypeList() {
		List currentList = null;

		switch (getCurrentChannel().getBroadcastType()) {
		case 0:
			currentList = terrestrialChannels;
			break;
		case 1:
			currentList = bsChannels;
			break;
		case 2:
			currentList = csChannels;
			break;
		}

		return currentList;
	}
	
	/**
	 * Unknown types fall back to the terrestrial list, whereas findChannel returns null for them.
	 */
	public List<ChannelItem> getChannelsByType(int broadcastType) {
		List channels = null;

		switch (broadcastType) {
		case 0:
			channels = terrestrialChannels;
			break;
		case 1:
			channels = bsChannels;
			break;
		case 2:
			channels = csChannels;
			break;
		default:
			channels = terrestrialChannels;
		}
		
		return channels;
	}
	
	/**
	 * The item comes straight from the provider and is not added to any list; null when the id is
	 * null or loading fails.
	 */
	public ChannelItem loadChannel(Context context, String channelId) {
		ChannelItem channel;
		
		channel = new ChannelItem();
		
		if (!channel.load(context, channelId)) {
			channel = null;
		}
		
		return channel;		
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Picks the target in this order: the argument, the current channel, the listed channel with
	 * selectedChannelId, then the first channel of type 0, 1 or 2. Only a non-null argument clears
	 * the old selection flag. A found target is flagged and made current, which always notifies
	 * the listener; with none found nothing changes.
	 */
	public void selectChannel(ChannelItem channel) {
		ChannelItem targetChannel;
		
		if (channel != null) {
			// Unselect the previous current channel
			ChannelItem c = getCurrentChannel();
			if (c != null) {
				c.setSelected(false);
			}
		}

		if (channel != null) {
			targetChannel = channel;
		}
		else if (getCurrentChannel() != null) {
			targetChannel = getCurrentChannel();
		}
		else {
			targetChannel = null;
		}
			
		if (targetChannel == null) {
			String channelId = getSelectedChannelId();
			if (channelId != null) {
				targetChannel = findChannelById(channelId);
			}
		}
			
		if (targetChannel == null) {
			if (!getChannelsByType(0).isEmpty()) {
				targetChannel = (ChannelItem)getChannelsByType(0).get(0);
			}
			else if (!getChannelsByType(1).isEmpty()) {
				targetChannel = (ChannelItem)getChannelsByType(1).get(0);
			}
			else if (!getChannelsByType(2).isEmpty()) {
				targetChannel = (ChannelItem)getChannelsByType(2).get(0);
			}
		}		
			
		if (targetChannel != null) {
			targetChannel.setSelected(true);
			replaceCurrentChannel(targetChannel);
		}
	}

	/**
	 * Compares nr with service ids and returns the first hit in list order.
	 */
	public ChannelItem findChannel(int broadcastType, int nr) {
		List channels = null;
		
		switch (broadcastType) {
		case 0:
			channels = terrestrialChannels;
			break;
		case 1:
			channels = bsChannels;
			break;
		case 2:
			channels = csChannels;
			break;			
		}
		
		if (channels != null) {
			Iterator i = channels.iterator();
			while (i.hasNext()) {
				ChannelItem channel = (ChannelItem)i.next();
				if (channel.getServiceId() == nr) {
					return channel;
				}
			}
		}
		
		return null;
	}

	/**
	 * Searches types 0, 1, 2 and then the current channel, which may be an item from loadChannel;
	 * channelId must not be null.
	 */
	public ChannelItem findChannelById(String channelId) {
		int i;
		
		for (i=0; i<terrestrialChannels.size(); i++) {
			if (channelId.equals(((ChannelItem)terrestrialChannels.get(i)).getChannelId())) {
				return (ChannelItem)terrestrialChannels.get(i);
			}
		}
			
		for (i=0; i<bsChannels.size(); i++) {
			if (channelId.equals(((ChannelItem)bsChannels.get(i)).getChannelId())) {
				return (ChannelItem)bsChannels.get(i);
			}
		}
	
		for (i=0; i<csChannels.size(); i++) {
			if (channelId.equals(((ChannelItem)csChannels.get(i)).getChannelId())) {
				return (ChannelItem)csChannels.get(i);
			}
		}

		if (currentChannel != null) {
			if (channelId.equals(currentChannel.getChannelId())) {
				return currentChannel;
			}
		}
		
		return null;
	}
	
	/**
	 * Refills the lists from ChannelListManager, which needs the context set beforehand.
	 * currentChannel itself is not replaced here, so it may still be an object from before the
	 * reload.
	 */
	public void reloadChannels() {
		ChannelItem prevCurrentChannel = getCurrentChannel();
		boolean selectedTheCurrent = false;
		
		terrestrialChannels.clear();
		bsChannels.clear();
		csChannels.clear();

		ChannelListManager.getInstance().init(context);
	
		ChannelListManager.getInstance().logList();
		ChannelList channelList = ChannelListManager.getInstance().getFirstChannelList();
		if (channelList != null) {
			List channels = channelList.getChannels();
			
			for (int i = 0; i < channels.size(); i++) {
				ChannelItem channel = (ChannelItem) channels.get(i);
				int type = channel.getBroadcastType();
	
				// Only the first reloaded item with the old current channel's type and id is
				// flagged selected.
				if (!selectedTheCurrent 
						&& prevCurrentChannel != null
						&& channel != null
						&& channel.getBroadcastType() == prevCurrentChannel.getBroadcastType()
						&& channel.getChannelId().equals(prevCurrentChannel.getChannelId())) {
					channel.setSelected(true);
					selectedTheCurrent = true;
				}
				
				// Items of other types are skipped.
				switch (type) {
				case 0:
					terrestrialChannels.add(channel);
					break;
				case 1:
					bsChannels.add(channel);
					break;
				case 2:
					csChannels.add(channel);
					break;
				}
			}
		}
		
		// Runs only in the special device mode, with no selected id yet and a pending number,
		// searching the loaded lists before the provider. The number is cleared whether or not a
		// channel was found, so each request is tried once.
		if (DeviceConfig.usesSpecialMode() && selectedChannelId == null && pendingChannelNumber != 0) {
			ChannelItem channel;
			channel = findChannel(pendingBroadcastType, pendingChannelNumber);
			if (channel != null) {
				selectedChannelId = channel.getChannelId();
			}
			else {
				// Not among the loaded channels, so query the content provider
				List list = ChannelItem.queryChannelsByServiceId(context, pendingBroadcastType, pendingChannelNumber);
				if (list != null && list.size() != 0) {
					channel = (ChannelItem)list.get(0);
					selectedChannelId = channel.getChannelId();
				}
			}
			
			pendingChannelNumber = 0;
		}
	}

	/**
	 * Every listed channel is reset to empty extra info and event 0, 0 first, so channels without
	 * a running event end up blank. Each event then reaches its channel through findChannelById.
	 */
	public List refreshPrograms() {		
		Iterator i;
		ChannelItem channel;

		i = terrestrialChannels.iterator();
		while (i.hasNext()) {
			channel = (ChannelItem)i.next();
			channel.setExtraInfo("");
			channel.setCurrentEvent(0, 0);
		}

		i = bsChannels.iterator();
		while (i.hasNext()) {
			channel = (ChannelItem)i.next();
			channel.setExtraInfo("");
			channel.setCurrentEvent(0, 0);
		}

		i = csChannels.iterator();
		while (i.hasNext()) {
			channel = (ChannelItem)i.next();
			channel.setExtraInfo("");
			channel.setCurrentEvent(0, 0);
		}

		List programInfoList = queryCurrentPrograms();
		if (programInfoList != null && !programInfoList.isEmpty()) {
			for (int j = 0; j < programInfoList.size(); j++) {
				ProgramEvent p = (ProgramEvent)programInfoList.get(j);
				String extraInfo = "";
				int eventStartTime = -1;
				int eventEndTime = -1;
				boolean gotInfoFromCurrent = false;

				// Event-shared entries take their values from the last non-shared entry they
				// share; if none matches, the channel gets an empty string and -1, -1.
				if (p.isEventShare()) {
					// Take the values of the shared entry that is not itself shared
					for (ProgramEvent p1 : (List<ProgramEvent>) programInfoList) {
						if (!p1.isEventShare()) {
							if (p.getEventShareEventId() == p1.getEventId()
									&& p.getEventShareServiceId() == p1.getServiceId()) {
								extraInfo = p1.getTitle();
								eventStartTime = p1.getScheduledStartTime();
								eventEndTime = p1.getScheduledEndTime();
							}
						}
					}
					gotInfoFromCurrent = true;
				}
				
				// The channel id comes from column 0, channelTableID.
				ChannelItem c = findChannelById(p.getChannelTableId());
				if (c != null) {
					if (gotInfoFromCurrent) {
						c.setExtraInfo(extraInfo);
						c.setCurrentEvent(eventStartTime, eventEndTime);
					}
					else {
						c.setExtraInfo(p.getTitle());
						c.setCurrentEvent(p.getScheduledStartTime(), p.getScheduledEndTime());
					}
				}
			}
			
			// The listener hears only when some event was found and may receive null when no
			// channel is current.
			ChannelItem c = getCurrentChannel();

			notifyListener(c);
		}
		
		return programInfoList;
	}

	/**
	 * Only the fields set below are filled; eventId, the share service id and serviceId are not
	 * copied. A thrown query gives an empty list.
	 */
	public List queryEventsByEventId(int id, int serviceId) {
		List programInfoList = new LinkedList();

		SharedPreferences prefs = context.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String cpUri = prefs.getString("ContentProviderUriKey", null);

		Uri eventUri = Uri.parse(cpUri + "event");
		String selection = "eventID = ? AND serviceID = ?";
		String[] selectionArgs = new String[2];
		selectionArgs[0] = "" + id;
		selectionArgs[1] = "" + serviceId;

		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(eventUri, eventColumns, selection, selectionArgs, null);
		}
		catch (Exception ex) {
			return programInfoList;
		}
		
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ProgramEvent programInfo = new ProgramEvent();
				programInfo.setChannelTableId(cursor.getString(0));
				programInfo.setTitle(cursor.getString(1));
				programInfo.setScheduledStartTime(cursor.getInt(2));
				programInfo.setScheduledEndTime(cursor.getInt(3));
				programInfo.setEventShare(cursor.getInt(4) != 0 ? true : false);
				programInfo.setEventShareEventId(cursor.getInt(5));
				programInfo.setDescription(cursor.getString(6));
				programInfo.setGenre(cursor.getInt(7));
				programInfo.setCaProgramInfo(cursor.getInt(9));
				programInfo.setLongDescription(cursor.getString(12));
				programInfoList.add(programInfo);

				cursor.moveToNext();
			}

			cursor.close();
		}		
		
		return programInfoList;
	}

	/**
	 * Unlike findChannelById it skips the current channel; a null argument matches nothing, and a
	 * listed item with a null id throws.
	 */
	public ChannelItem findListedChannel(String channelId) {
		Iterator i;
		ChannelItem channel;

		i = terrestrialChannels.iterator();
		while (i.hasNext()) {
			channel = (ChannelItem)i.next();
			if (channel.getChannelId().equals(channelId)) {
				return channel;
			}
		}

		i = bsChannels.iterator();
		while (i.hasNext()) {
			channel = (ChannelItem)i.next();
			if (channel.getChannelId().equals(channelId)) {
				return channel;
			}
		}

		i = csChannels.iterator();
		while (i.hasNext()) {
			channel = (ChannelItem)i.next();
			if (channel.getChannelId().equals(channelId)) {
				return channel;
			}
		}

		return null;
	}

	/**
	 * The eventShare column is compared with shareId as text; the share service id, serviceId and
	 * long description are not copied.
	 */
	public List queryEventsByServiceShare(int serviceId, int shareId) {
		List programInfoList = new LinkedList();

		SharedPreferences prefs = context.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String cpUri = prefs.getString("ContentProviderUriKey", null);
		
		Uri eventUri = Uri.parse(cpUri + "event");
		String selection = "serviceID = ? AND eventShare = ?"; 
		String[] selectionArgs = new String[2];
		selectionArgs[0] = "" + serviceId;
		selectionArgs[1] = "" + shareId;

		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(eventUri, eventColumns, selection, selectionArgs, null);
		}
		catch (Exception ex) {
			return programInfoList;
		}
			
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ProgramEvent programInfo = new ProgramEvent();
				programInfo.setChannelTableId(cursor.getString(0));
				
				programInfo.setTitle(cursor.getString(1));
				programInfo.setScheduledStartTime(cursor.getInt(2));
				programInfo.setScheduledEndTime(cursor.getInt(3));
				programInfo.setEventShare(cursor.getInt(4) != 0 ? true : false);
				programInfo.setEventShareEventId(cursor.getInt(5));
				programInfo.setDescription(cursor.getString(6));
				programInfo.setGenre(cursor.getInt(7));
				
				programInfo.setEventId(cursor.getInt(8));
				programInfo.setCaProgramInfo(cursor.getInt(9));
				programInfoList.add(programInfo);

				cursor.moveToNext();
			}

			cursor.close();
		}		
		
		return programInfoList;
	}
	
	public ChannelItem getCurrentChannel() {
		return currentChannel;
	}
	
	/**
	 * Needs a current channel, and returns null when its type's list has fewer than two items. If
	 * equals finds the current channel more than once, the last position wins.
	 */
	public ChannelItem getNextChannel() {
		ChannelItem nextChannel = null;
		
		List currentList = currentTypeList();
		
		if (currentList != null && currentList.size() > 1) {
			int index = -100;
			// Look up the current channel in the list
			for (int i = 0; i < currentList.size(); i++) {
				if (((ChannelItem)currentList.get(i)).equals(getCurrentChannel())) {
					index = i;
				}
			}

			if (index < 0) {
				// Not in the list: use the last channel whose number is not above the current one
				ChannelItem curChannel = getCurrentChannel();
				index = -1;

				Iterator iterator = currentList.iterator();
				while (iterator.hasNext()) {
					ChannelItem item = (ChannelItem) iterator.next();
					if (curChannel.getChannelNr() < item.getChannelNr()) { 
						break;
					}
					index++;
				}
			}

			// Past the end wraps to the first item. For numbers 10, 20, 30 and an unlisted current
			// 25 the fallback stops at index 1, so 30 is next; for 35 the index reaches 2 and the
			// result wraps to 10.
			if ((index + 1) < currentList.size()) {
				nextChannel = (ChannelItem)currentList.get(index + 1);
			}
			else {
				nextChannel = (ChannelItem)currentList.get(0);
			}
		}
		
		return nextChannel;
	}
	
	public ChannelItem getPreviousChannel() {
		ChannelItem previousChannel = null;
		
		List currentList = currentTypeList();
		
		if (currentList != null && currentList.size() > 1) {
			int index = -100;
			// Look up the current channel in the list
			for (int i = 0; i < currentList.size(); i++) {
				if (((ChannelItem)currentList.get(i)).equals(getCurrentChannel())) {
					index = i;
				}
			}

			if (index < 0) {
				// Not in the list: use the first channel whose number is above the current one
				ChannelItem curChannel = getCurrentChannel();
				index = -1;

				Iterator iterator = currentList.iterator();
				while (iterator.hasNext()) {
					ChannelItem item = (ChannelItem) iterator.next();
					if (curChannel.getChannelNr() < item.getChannelNr()) {
						index++;
						break;
					}
					index++;
				}
			}

			// For numbers 10, 20, 30 and an unlisted current 25 the fallback stops on 30 at index
			// 2, so 20 is previous; for 5 it stops on 10 at index 0 and wraps to 30.
			if ((index - 1) > -1) {
				previousChannel = (ChannelItem)currentList.get(index - 1);
			}
			else {
				previousChannel = (ChannelItem)currentList.get(currentList.size() - 1);
			}
		}
		
		return previousChannel;
	}
	
	/**
	 * Same priority as selectChannel's last fallback; null when all three lists are empty.
	 */
	public ChannelItem getFirstChannel() {		
		ChannelItem firstChannel = null;
		if (!getChannelsByType(0).isEmpty()) {
			firstChannel = (ChannelItem)getChannelsByType(0).get(0);
		}
		else if (!getChannelsByType(1).isEmpty()) {
			firstChannel = (ChannelItem)getChannelsByType(1).get(0);
		}
		else if (!getChannelsByType(2).isEmpty()) {
			firstChannel = (ChannelItem)getChannelsByType(2).get(0);
		}
		
		return firstChannel;
	}
	
	/**
	 * Writes the current id under "CurrentCHannelIdKey" with a synchronous commit, and does
	 * nothing when no channel is current.
	 */
	public void saveCurrentChannel() {
		SharedPreferences prefs = context.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);

		ChannelItem ch = getCurrentChannel();
		if (ch != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("CurrentCHannelIdKey", ch.getChannelId());
			editor.commit();
		}
	}

	/**
	 * Unlike the other event queries this fills eventId, the share service id and serviceId, which
	 * refreshPrograms matches shared events on. A thrown query or null cursor gives an empty list.
	 */
	public List queryCurrentPrograms() {
		List programInfoList = new LinkedList();

		// Seconds since the epoch as an int, bound to both placeholders.
		int currentDate = (int)(System.currentTimeMillis()/1000L);
		
		SharedPreferences prefs = context.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String cpUri = prefs.getString("ContentProviderUriKey", null);

		Uri eventUri = Uri.parse(cpUri + "event");
		String[] selectionArgs = new String[] { "" + currentDate, "" + currentDate};

		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(eventUri, eventColumns, timeRangeSelection, selectionArgs, null);
		}
		catch (Exception ex) {
			return programInfoList;
		}

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ProgramEvent programInfo = new ProgramEvent();
				programInfo.setChannelTableId(cursor.getString(0));
				programInfo.setTitle(cursor.getString(1));
				programInfo.setScheduledStartTime(cursor.getInt(2));
				programInfo.setScheduledEndTime(cursor.getInt(3));
				programInfo.setEventShare(cursor.getInt(4) != 0 ? true : false);
				programInfo.setEventShareEventId(cursor.getInt(5));
				programInfo.setDescription(cursor.getString(6));
				programInfo.setGenre(cursor.getInt(7));
				
				programInfo.setEventId(cursor.getInt(8));
				programInfo.setCaProgramInfo(cursor.getInt(9));

				programInfo.setEventShareServiceId(cursor.getInt(10));
				programInfo.setServiceId(cursor.getInt(11));
				
				programInfoList.add(programInfo);
				
				formatSchedule(currentDate, cursor.getInt(2), cursor.getInt(3));

				cursor.moveToNext();
			}

			cursor.close();
		}
		
		return programInfoList;
	}
}
