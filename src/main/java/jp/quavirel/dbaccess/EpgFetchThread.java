/*
 * Worker thread that loads EPG events for a list of service ids and writes them into the database
 * "event" table. For each service, run fetches events from the owner's ControlInterface and keeps
 * those whose scheduled end time is at least minEndTime. It builds one ContentValues row per kept
 * event, with raw texts plus NFKC-normalized search columns, then replaces the service's rows
 * through DbOperations.replaceRows. cancel sets a volatile flag that run checks between services
 * and between events. finish removes the thread from owner.scanThreads and notifies every client
 * with a what 5010 message.
 */
package jp.quavirel.dbaccess;

import android.content.ContentValues;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.text.Normalizer;
import java.text.Normalizer.Form;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.EventInfo;
import jp.co.quavirel.AirTunerService.ReturnValue;

class EpgFetchThread extends Thread {

	final EpgController owner;
	
	/**
	 * Volatile because cancel is called from other threads while run is reading it.
	 */
	private volatile boolean cancelled;
	private String deviceUdn;
	private BroadcastTypeT broadcastType;
	private List serviceIds;
	/**
	 * Events ending before this are skipped; with 1000, an event ending at 999 is dropped and one
	 * ending at 1000 is kept.
	 */
	private int minEndTime;
	private int extra;
	
	public EpgFetchThread(EpgController owner, String deviceUdn,
			BroadcastTypeT broadcastType, List serviceIds,
			int minEndTime, int extra) {
		super();
		
		this.owner = owner;
		this.deviceUdn = deviceUdn;
		this.broadcastType = broadcastType;
		this.serviceIds = serviceIds;
		this.minEndTime = minEndTime;
		this.extra = extra;
	}
	

	
	/**
	 * Threads are matched by thread id, and the break right after remove keeps the iterator from
	 * being used on the modified list.
	 */
	private void finish (int cause) {
		// These references are cleared once the work is done.
		deviceUdn = null;
		serviceIds = null;
		
		synchronized(owner.scanThreads) {
			for (Iterator i = owner.scanThreads.iterator(); i.hasNext();) {
				EpgFetchThread list = (EpgFetchThread) i.next();
				if (list != null  && list.getId() == this.getId()) {
					owner.scanThreads.remove(list);
					break;
				}
			}
		}
		
		// A fresh copy is sent to each client, and a send failure to one client does not stop the
		// others.
		Message m = Message.obtain(null,5010);
		
		for (Messenger messenger : owner.clients.getChannels()) {
			try {
				messenger.send(Message.obtain(m));
			} catch ( RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only raises the flag; run sees it at its next check.
	 */
	public void cancel() {
		cancelled = true;
		
	}
	
    @Override
	public synchronized void run() {

		long startTime = System.currentTimeMillis();
		int cause = 0;
		
		int numRows = 0;
				
				// The fetch runs only when a device UDN was given.
				if (deviceUdn != null) {
					List values = new ArrayList();
					
					ReturnValue epgList;
					
					for (Object obj : serviceIds) {
						
						int service = ((Integer) obj).intValue();
						
						// Checked before each service request; a cancel here sets cause to -1 and
						// skips the remaining services.
						if (cancelled) {
							cause = -1;
							break;
						}
						
						epgList = owner.controlInterface.getEpgList(broadcastType, service);
						
						if ( epgList != null && epgList.getError() == 0) {
							
						EventInfo epgRows[] = (EventInfo[]) epgList.getObjectArray();
						
						if (epgRows != null) {
							numRows += epgRows.length;
							
							for(int i=0;i<epgRows.length; ++i) {
								
								// A cancel mid-service ends the event loop, but the rows already
								// collected for that service still reach the database write below.
								if (cancelled) {
									break;
								}
								
								// Unsigned comparison is not used, so with the default minEndTime
								// of 0 any non-negative end time passes.
								if (epgRows[i].getScheduledEndTime() >= minEndTime) {

                                    String title = epgRows[i].getTitle();
                                    String description = epgRows[i].getDescription();
                                    String longDescription = epgRows[i].getLongDescription();

                                    if (title != null) {
                                        // 文字列をUnicode正規化
                                        title = Normalizer.normalize(title, Form.NFKC);
                                    }

                                    if (description != null) {
                                        description = Normalizer.normalize(description, Form.NFKC);
                                    }

                                    if (longDescription != null) {
                                        longDescription = Normalizer.normalize(longDescription, Form.NFKC);
                                    }

                                    ContentValues value = new ContentValues();
									// The title, description and long description columns keep the
									// raw texts; only the search columns get the normalized forms.
									value.put("title",
											epgRows[i].getTitle());
									value.put(
											"channelTableID",
											epgRows[i].getChannelTableID());
									value.put( "serviceID",
											epgRows[i].getService());
									value.put( "eventID",
											epgRows[i].getId());
									value.put( "genre1",
											epgRows[i].getGenre1());
									value.put("genre2",
											epgRows[i].getGenre2());
									value.put("genre3",
											epgRows[i].getGenre3());
									value.put("scheduledStartTime",
											epgRows[i].getScheduledStartTime());
									value.put( "scheduledEndTime",
											epgRows[i].getScheduledEndTime());
									value.put(
											"description",
											epgRows[i].getDescription());
									value.put("longDescription",
											epgRows[i].getLongDescription());
									value.put( "rating",
											epgRows[i].getRating());
									value.put("videoComponentType",
											epgRows[i].getVideoComponentType());
									value.put("audioComponentType",
											epgRows[i].getAudioComponentType());
									value.put( "captionInfo",
											epgRows[i].getCaptionInfo());
									value.put("caProgramInfo",
											epgRows[i].getCaProgramInfo());
									value.put( "caProgramInfoAvailable",
											epgRows[i].getCaProgramInfoAvailable());
									value.put("copyCount",
											epgRows[i].getCopyCount());
									value.put( "eventShare",
											epgRows[i].getHasShareEvent()?1:0);
									value.put(
											"eventShareServiceID",
											epgRows[i].getReferServiceId());
									value.put(
											"eventShareEventID",
											epgRows[i].getReferEventId());

                                    // 検索用カラム（正規化済み文字列）
                                    value.put( "searchTitle",
                                               title);
                                    value.put( "searchDescription",
                                               description);
                                    value.put("searchLongDescription",
                                              longDescription);

									values.add(value);
								}
							}
							
						}
						
						List selectionArgs = new ArrayList();
						String broadTypeStr;
						// The pattern matches channelTableID values containing the type tag; for
						// TR and service 101, the arguments are "%TR%" and "101".
						switch (broadcastType) {
						case BROADCAST_TYPE_TR:
							broadTypeStr = "%TR%"; break;
						case BROADCAST_TYPE_BS:
							broadTypeStr = "%BS%"; break;
						case BROADCAST_TYPE_CS:
							broadTypeStr = "%CS%"; break;
						default: broadTypeStr = null;
						}
						if (broadTypeStr != null) {
							selectionArgs.add(broadTypeStr);
						}
						selectionArgs.add(String.valueOf(service));
						
						// Replaces this service's existing rows for the broadcast type with the
						// collected values.
						DbOperations.replaceRows(
								owner.context,
								
								"event", values, true,
								"channelTableID LIKE ? AND serviceID = ?", selectionArgs);
						
						// Cleared so the next service starts with an empty batch.
						values.clear();
					}
				}
			finish(cause);
			
			float seconds = (System.currentTimeMillis() - startTime) / 1000;
			
			return;
		} finish(-1);
		return;
				
	}
    
    @Override
    public synchronized void start() {
    	// Resets the flag on each start, so a cancel made before start is forgotten.
    	cancelled = false;
    	super.start();
    }
 
}
