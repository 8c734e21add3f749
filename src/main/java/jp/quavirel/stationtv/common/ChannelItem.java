/*
 * Holds one broadcast channel and fills it from the "channel" table of a content provider whose
 * base URI is read from shared preferences under "ContentProviderUriKey". The static queries build
 * a new item from each matching row, load fills this object by channel id, and readCursor fills it
 * from a row the caller has positioned. All of them read columns by index in channelColumns order.
 * Each path rejects a channel whose number or name is null or empty or whose broadcast type is not
 * 0, 1 or 2, and the static compare and parse helpers work on such values.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelItem {
	/**
	 * Every reader here takes values by cursor index 0 to 7 in this order, readCursor included, so
	 * inserting or reordering a name shifts each field read.
	 */
	public static String channelColumns[] = new String[] {
			"channelId",
			"channelNumber",
			"broadcastType",
			"channelName",
			"channelNr",
			"serviceType",
			"serviceID",
			"transportStreamID"
    };
	
    private static String channelIdSelection = "channelId = ?"; 
    /**
     * Placeholders bind to selectionArgs in order: broadcast type first, then the number, both
     * passed as strings.
     */
    private static String channelNrSelection = "broadcastType = ? AND channelNr = ?"; 
    private static String serviceIdSelection = "broadcastType = ? AND serviceID = ?"; 
    
    private String channelId;
	private String channelNumber;
	private int broadcastType;
	private String channelName;
	private int channelNr;
	private int serviceType;
	private int serviceId;
    private int transportStreamId;
    
	/**
	 * Starts false; load sets it true, while readCursor sets it true only in the cases its switch
	 * accepts and never clears it.
	 */
	private boolean enabled = false;
	private boolean selected = false;
	
	private String extraInfo = null;
	
	/**
	 * ChannelManager.refreshPrograms stores an event's scheduled start and end times in these two
	 * fields and resets them to 0, 0 before each refresh.
	 */
	private int currentEventId = 0;
	private int currentEventServiceId = 0;
	private int reserved = 0;
	
	/**
	 * Returns a new list, never null. It is empty when the query throws or the cursor is null, and
	 * otherwise holds one item per row that passes the number, name and type check below.
	 */
	public static List queryChannelsByNr(Context context, int broadcastType, int channelNr) {
		List channels = new ArrayList();
		
		SharedPreferences prefs = context.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String cpUri = prefs.getString("ContentProviderUriKey", null);

		Uri channelUri = Uri.parse(cpUri + "channel");
		String[] selectionArgs = new String[] {"" + broadcastType, "" + channelNr};
		
		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(channelUri, channelColumns, channelNrSelection, selectionArgs, null);		
		}
		catch (Exception ex) {
			return channels;
		}
		
		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ChannelItem channel = new ChannelItem();
    		
				channel.channelId = cursor.getString(0);
				channel.channelNumber = cursor.getString(1);
				channel.broadcastType = cursor.getInt(2);
				channel.channelName = cursor.getString(3);
				channel.channelNr = cursor.getInt(4);
				channel.serviceType = cursor.getInt(5);
				channel.serviceId = cursor.getInt(6);
				channel.transportStreamId = cursor.getInt(7);
									
				boolean show = false;

				if (channel.channelNumber != null && channel.channelName != null) {
					if (!channel.channelNumber.isEmpty() && !channel.channelName.isEmpty()) {
						show = true;
					}
				}

				if (channel.broadcastType != 0
						&& channel.broadcastType != 1
						&& channel.broadcastType != 2) {
					show = false;
				}

				if (show) {
					channels.add(channel);
				}

				cursor.moveToNext();
			}

			cursor.close();
		}
		
		return channels;
	}
	
	/**
	 * Sorts in place, so every element must be a ChannelItem because the comparator casts each
	 * one.
	 */
	public static void sortChannels(List channels) {
		Collections.sort(channels, new ChannelComparator());
	}
	
	/**
	 * Orders by broadcast type value first, so type 0 sorts before 1 and 2. Within type 0 it
	 * compares sortKey values built from the service id and sub-channel number, and within the
	 * other types it compares raw service ids. The result is key1 minus key2, so only its sign
	 * matters.
	 */
	static int compareChannels(ChannelItem one, ChannelItem two) {
		int key1 = 0;
		int key2 = 0;
		
		int broadcastType1 = one.getBroadcastType();
		int broadcastType2 = two.getBroadcastType();
		
		if (broadcastType1 != broadcastType2) {
			key1 = broadcastType1;
			key2 = broadcastType2;
		}
		else {
			int serviceId1 = one.getServiceId();
			int serviceId2 = two.getServiceId();
			
			if (broadcastType1 == 0) {
				int subChannel1 = one.getSubChannelNumber();
				int subChannel2 = two.getSubChannelNumber();
				
				key1 = sortKey(serviceId1, subChannel1);
				key2 = sortKey(serviceId2, subChannel2);
			}
			else {
				key1 = serviceId1;
				key2 = serviceId2;
			}
		}
		
		return key1 - key2;		
	}
	
	// Rearranges the bits of the service id into a sort key
	static private int sortKey(int serviceId, int subChannelNumber) {
		int key = 0;

		// Bits 7 and 8 of the service id move to bits 14 and 15, and bits 10 to 15 move to bits 8
		// to 13 only for a non-zero sub-channel. Bit 9 moves to bit 7, bits 0 to 6 stay, and
		// higher bits are dropped, so the key lies in 0 to 65535.
		key |= (serviceId & 0x180) << 7;
		
		if (subChannelNumber != 0) {
			// Example: service id 0x0408 with sub-channel 1 gets 0x0100 here plus 0x08 from the
			// low bits, giving key 264; with sub-channel 0 the key is 8.
			key |= (serviceId & 0xFC00) >> 2;
		}
		
		key |= (serviceId & 0x200) >> 2;
		key |= (serviceId) & 0x7F;
		
		return key;
	}

	/**
	 * Same result rules as queryChannelsByNr, but rows are matched on serviceID;
	 * ChannelManager.reloadChannels falls back to it for a pending channel.
	 */
	public static List queryChannelsByServiceId(Context context, int broadcastType, int serviceId) {
		List channels = new ArrayList();
		
		SharedPreferences prefs = context.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String cpUri = prefs.getString("ContentProviderUriKey", null);

		Uri channelUri = Uri.parse(cpUri + "channel");
		String[] selectionArgs = new String[] {"" + broadcastType, "" + serviceId};
		
		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(channelUri, channelColumns, serviceIdSelection, selectionArgs, null);		
		}
		catch (Exception ex) {
			return channels;
		}
		
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ChannelItem channel = new ChannelItem();
    		
				channel.channelId = cursor.getString(0);
				channel.channelNumber = cursor.getString(1);
				channel.broadcastType = cursor.getInt(2);
				channel.channelName = cursor.getString(3);
				channel.channelNr = cursor.getInt(4);
				channel.serviceType = cursor.getInt(5);
				channel.serviceId = cursor.getInt(6);
				channel.transportStreamId = cursor.getInt(7);
									
				boolean show = false;

				if (channel.channelNumber != null && channel.channelName != null) {
					if (!channel.channelNumber.isEmpty() && !channel.channelName.isEmpty()) {
						show = true;
					}
				}
			
				if (channel.broadcastType != 0
						&& channel.broadcastType != 1
						&& channel.broadcastType != 2) {
					show = false;
				}

				if (show) {
					channels.add(channel);
				}

				cursor.moveToNext();
			}

			cursor.close();
		}
		
		return channels;
	}
	
	/**
	 * Each matching row overwrites the fields, so the last row wins, and channelId is not read
	 * back. It returns false for a null cursor, a thrown query, or fields that then fail the
	 * check.
	 */
	private boolean loadById(Context context, String channelId) {
		boolean load = true;
		
		SharedPreferences prefs = context.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String cpUri = prefs.getString("ContentProviderUriKey", null);

		Uri channelUri = Uri.parse(cpUri + "channel");
		String[] selectionArgs = new String[] {channelId};
		
		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(channelUri, channelColumns, channelIdSelection, selectionArgs, null);		
			if (cursor == null) {
				return false;
			}
		}
		catch (Exception ex) {
			load = false;
		}
		
		if (load && cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
    		
				this.channelNumber = cursor.getString(1);
				this.broadcastType = cursor.getInt(2);
				this.channelName = cursor.getString(3);
				this.channelNr = cursor.getInt(4);
				this.serviceType = cursor.getInt(5);
				this.serviceId = cursor.getInt(6);
				this.transportStreamId = cursor.getInt(7);

				cursor.moveToNext();
			}
		}
		
		// With no matching row the fields keep their earlier values; on a fresh item the number is
		// still null, so the result is false.
		if (load) {
			boolean channelReadOk = false;
		
			if (this.channelNumber != null && this.channelName != null) {
				if (!this.channelNumber.isEmpty() && !this.channelName.isEmpty()) {
					channelReadOk = true;
				}
			}
			
			if (this.broadcastType != 0
					&& this.broadcastType != 1
					&& this.broadcastType != 2) {
				channelReadOk = false;
			}

			if (!channelReadOk) {
				load = false;
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return load;
	}

	/**
	 * "BS" gives 1, "CS" gives 2, any other two-character prefix gives 0, and a null or shorter id
	 * gives -1. The match is case-sensitive, so "bs1" gives 0.
	 */
	public static int parseBroadcastType(String channelId) {
		int broadcast = 2;

		if (channelId != null && channelId.length() >= 2) {
			String type = channelId.substring(0, 2);
			
			if (type.compareTo("BS") == 0) {
				broadcast = 1;
			}
			else if (type.compareTo("CS") == 0) {
				broadcast = 2;
			}
			else {
				broadcast = 0;
			}
		}
		else {
			broadcast = -1;
		}
		
		return broadcast;
	}
	
	/**
	 * Parses the four characters that end five before the end as hex: for "0012300045" that is
	 * "0123", giving 291. Strings under nine characters or unparseable segments give 0.
	 */
	public static int parseHexSegment(String hexString) {
		int value = 0;

		if (hexString != null && hexString.length() >= 9) {
			int len = hexString.length();

			String hexSegment = hexString.substring(len-9, len-5);

			try {
				value = Integer.parseInt(hexSegment, 16);
			} catch (Exception ex) {
			}
		}
		
		return value;
	}
	
	/**
	 * For "0012300045" the last four characters "0045" give 69. Strings under four characters or
	 * unparseable tails give 0.
	 */
	public static int parseTrailingHex(String hexString) {
		int value = 0;

		if (hexString != null && hexString.length() >= 4) {
			int len = hexString.length();

			String hexSegment = hexString.substring(len - 4, len);

			try {
				value = Integer.parseInt(hexSegment, 16);
			} catch (Exception ex) {
			}
		}
		
		return value;
	}

	public void setCurrentEvent(int eventId, int eventServiceId)
	{
		this.currentEventId = eventId;
		this.currentEventServiceId = eventServiceId;
	}
	
	public void setExtraInfo(String eventInfo) {
		this.extraInfo = eventInfo;
	}
	
	public void setEnabled(boolean isEnabled) {
		this.enabled = isEnabled;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * A null id returns false and leaves the item untouched; otherwise the id and enabled flag are
	 * set first and stay set even if loading fails.
	 */
	public boolean load(Context context, String channelId) {
		boolean ok = false;

		if (channelId != null) {
			this.channelId = channelId;
			this.enabled = true;
			
			ok = loadById(context, channelId);
		}
		
		return ok;
	}
	
	/**
	 * Reads the row at the cursor's current position, so the caller must move the cursor first. It
	 * fails on a null or empty id, number or name, on a type outside 0 to 2, or on any thrown read
	 * or parse, and fields already assigned keep their new values.
	 */
	public boolean readCursor(Cursor cursor) {
		boolean channelReadOk = true;
		
		try {
			this.channelId = cursor.getString(0);
			
			this.channelNumber = cursor.getString(1);
			this.broadcastType = cursor.getInt(2);
			this.channelName = cursor.getString(3);
			this.channelNr = cursor.getInt(4);
			this.serviceType = cursor.getInt(5);
			this.serviceId = cursor.getInt(6);
			this.transportStreamId = cursor.getInt(7);

			if (this.channelId == null || this.channelNumber == null  || this.channelName == null) {
				channelReadOk = false;
			}
			else if (this.channelId.isEmpty() || this.channelNumber.isEmpty() || this.channelName.isEmpty()) {
				channelReadOk = false;
			}
			else {
				switch (broadcastType) {
				case 0:
					// "011" enables a type 0 channel; "012" leaves enabled as it was.
					if (this.channelNumber.length() >= 3) {
						if (this.channelNumber.charAt(2) == '1') {
							this.enabled = true;
						}
					}
					break;
				case 1:
					// A non-numeric number such as "BS1" throws here and makes the result false.
					// This local shadows the field, so the column 4 value is kept.
					int channelNr = Integer.parseInt(this.channelNumber);
					// Channel numbers 290 to 299 stay disabled
					if (channelNr < 290 || channelNr >= 300) {
						this.enabled = true;
					}
					break;
				case 2:
					this.enabled = true;
					break;
				default:
					channelReadOk = false;
					break;
				}
			}
		} catch (Exception ex) {
			channelReadOk = false;
		}

		return channelReadOk;
	}
	
	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}
	
	public boolean isSelected() {
		return this.selected;
	}

	public String getChannelId() {
		return channelId;
	}

	public int getBroadcastType() {
		return broadcastType;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getCurrentEventId() {
		return this.currentEventId;
	}
	
	public int getCurrentEventServiceId() {
		return this.currentEventServiceId;
	}

	public int getChannelNr() {
		return this.channelNr;
	}
	
	public int getServiceType() {
		return this.serviceType;
	}
	
	public int getServiceId() {
		return this.serviceId;
	}
	
	public int getTransportStreamId() {
		return this.transportStreamId;
	}
	
	/**
	 * Needs a non-null channel number. It returns the integer after a hyphen at exactly index 3:
	 * "011-1" gives 1, "011-12" gives 12, "0112-3" gives 0 because its hyphen is at index 4, and
	 * "0111" gives 0. A non-numeric tail throws NumberFormatException.
	 */
	public int getSubChannelNumber() {
		int subChannel = 0;
		
		String channelNumber = this.channelNumber;
		
		if (channelNumber.length() >= 5) {
		
			StringBuilder sb = new StringBuilder(channelNumber);
			  
			int index = sb.indexOf("-",3);
			
			if (index == 3) {
				String substr = sb.substring(index+1,channelNumber.length());
				subChannel = Integer.parseInt(substr);
			}
		}
		
		return subChannel;
	}
}
