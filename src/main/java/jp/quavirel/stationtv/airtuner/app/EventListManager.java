/*
 * Keeps up to ten upcoming program events for one channel and attaches reservation IDs to them.
 * load starts an async event query, and when it completes EventQueryHandler fills the list through
 * loadEvents. queryReservations then asks for reservations matching those event IDs, and
 * applyReservations writes them into the events before the callback hears of the result.
 * pendingToken records which query is in flight, and refresh reruns only the reservation step on
 * the current list. All this state lives in one process-wide instance from getInstance.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import jp.co.quavirel.database.EventUri;
import jp.co.quavirel.database.ReservationUri;
import jp.quavirel.stationtv.common.ProgramEvent;
import jp.quavirel.stationtv.common.ChannelManager;

public class EventListManager
{
	private static EventListManager instance = null;
	/**
	 * Returned as-is by getEvents; loadEvents clears and refills this same list, so anyone holding
	 * the reference sees each reload.
	 */
	private List events = new LinkedList();
	private EventQueryHandler queryHandler = null;
	/**
	 * Cap on rows read from the event cursor; rows after the tenth in start-time order are
	 * dropped.
	 */
	private int maxEvents = 10;
	/**
	 * Channel the current list was loaded for; applyReservations skips reservations that belong to
	 * any other channel.
	 */
	private String channelTableId = null;

	/**
	 * Query tokens; EventQueryHandler compares each reply's token against these to choose the next
	 * step.
	 */
	int listToken = 10;
	int reservationToken = 11;
	QueryCallback callback = null;
	/**
	 * 0 when idle, listToken while the event query runs and reservationToken while the reservation
	 * query runs; EventQueryHandler sets it back to 0.
	 */
	int pendingToken = 0;

	private EventListManager()
	{

	}

	public static EventListManager getInstance()
	{
		if (instance == null)
			instance = new EventListManager();

		return instance;
	}

	/**
	 * Matches on event ID and start time together, so the same event ID at another time is left
	 * untagged; only the first match is set.
	 */
	private void setReservationId(int eventId, String reservationId, int scheduledStartDateTime)
	{
		ProgramEvent ev;

		for (int i = 0; i < events.size(); ++i)
		{
			ev = (ProgramEvent) events.get(i);
			if (ev.getEventId() == eventId && scheduledStartDateTime == ev.getScheduledStartTime())
			{
				ev.setReservationId(reservationId);
				break;
			}
		}
	}

	/**
	 * Any exception, such as from a null cursor, is swallowed and keeps whatever rows were read
	 * before it. The two service ID columns are optional and read only when present.
	 */
	void loadEvents(Cursor cursor)
	{
		int cntEvent = 0;
		ProgramEvent evr;

		// Cleared first, so a failed or empty query leaves an empty list rather than the previous
		// channel's events.
		events.clear();

		try
		{
			cursor.moveToFirst();
			int colId = cursor.getColumnIndex("_id");
			int colTitle = cursor.getColumnIndex("title");
			int colScheduledStartTime = cursor.getColumnIndex("scheduledStartTime");
			int colScheduledEndTime = cursor.getColumnIndex("scheduledEndTime");
			int colEventId = cursor.getColumnIndex("eventID");
			int colEventShare = cursor.getColumnIndex("eventShare");
			int colEventShareEventId = cursor.getColumnIndex("eventShareEventID");
			int colCaProgramInfo = cursor.getColumnIndex("caProgramInfo");
			int colEventShareServiceId = cursor.getColumnIndex("eventShareServiceID");
			int colServiceId = cursor.getColumnIndex("serviceID");

			while (cursor.isAfterLast() == false)
			{
				evr = new ProgramEvent();
				evr.setId(cursor.getInt(colId));
				evr.setTitle(cursor.getString(colTitle));
				evr.setScheduledStartTime(cursor.getInt(colScheduledStartTime));
				evr.setScheduledEndTime(cursor.getInt(colScheduledEndTime));
				evr.setEventId(cursor.getInt(colEventId));
				evr.setEventShare(cursor.getInt(colEventShare));
				evr.setEventShareEventId(cursor.getInt(colEventShareEventId));
				evr.setCaProgramInfo(cursor.getInt(colCaProgramInfo));
				if (colEventShareServiceId != -1)
					evr.setEventShareServiceId(cursor.getInt(colEventShareServiceId));
				if (colServiceId != -1)
					evr.setServiceId(cursor.getInt(colServiceId));
				events.add(evr);

				// 10件取得したら終わり
				cntEvent++;
				if (maxEvents <= cntEvent)
					break;

				cursor.moveToNext();
			}
		}
		catch (Exception e)
		{
		}

		/*
		 * 番組共有の番組情報については番組共有情報を元に再取得する
		 */
		LinkedHashMap allEvents = new LinkedHashMap();
		// Caches one share query per service ID, keyed by its decimal string, so events on the
		// same service query ChannelManager only once.
		List scanEvents = null;

		for (ProgramEvent ev : (List<ProgramEvent>) events)
		{
			if (ev.getEventShare() == 0)
				continue;

			// Events without a service ID cannot be looked up and keep their own title, times and
			// CA info.
			if (ev.getServiceId() == 0)
				continue;

			scanEvents = (List) allEvents.get("" + ev.getServiceId());
			if (scanEvents == null)
			{
				scanEvents = ChannelManager.getInstance().queryEventsByServiceShare(ev.getServiceId(), 0);
				if (scanEvents != null)
					allEvents.put("" + ev.getServiceId(), scanEvents);
			}
			// A null result ends the whole pass, so the shared events after it keep their own data
			// as well.
			if (scanEvents == null)
				break;

			for (ProgramEvent pi : (List<ProgramEvent>) scanEvents)
			{
				if (pi.isEventShare() == false)
				{
					// Every non-shared entry whose event ID equals this event's shared event ID
					// overwrites the fields, so the last match wins.
					if (pi.getEventId() == ev.getEventShareEventId())
					{
						ev.setTitle(pi.getTitle());
						ev.setScheduledStartTime(pi.getScheduledStartTime());
						ev.setScheduledEndTime(pi.getScheduledEndTime());
						ev.setCaProgramInfo(pi.getCaProgramInfo());
					}
				}
			}
		}
	}

	/**
	 * Cancels both tokens on any old handler and replaces it with one bound to this context's
	 * resolver. It then stores the channel and marks the list query pending before starting it.
	 */
	private void startLoad(Context context, String channelId)
	{
		String[] proj = new String[]
		{
				 "_id"                                       //  0
				,"title"									 //  1
				,"eventID"								 	 //  2
				,"scheduledStartTime"					 	 //  3
				,"scheduledEndTime"					     	 //  4
				,"eventShare"						     	 //  5
				,"eventShareEventID"						 //  6
				,"caProgramInfo"							 //  7
				,"eventShareServiceID"						 //  8
				,"serviceID"							     //  9
		};

		// Only events ending at or after now come back, in start-time order, so the first rows are
		// the current and next programs.
		String sel = "channelTableID = ?"
				+ " AND " + "scheduledEndTime >= ?";
		// Whole seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890" in selArgs.
		final long epoch = System.currentTimeMillis() / 1000;
		String[] selArgs = new String[]
		{
				 channelId
				,"" + (int) epoch
		};
		String sort = "scheduledStartTime ASC";

		if (queryHandler != null)
		{
			queryHandler.cancelOperation(listToken);
			queryHandler.cancelOperation(reservationToken);
			queryHandler = null;
		}

		if (queryHandler == null)
			queryHandler = new EventQueryHandler(this, context.getContentResolver());

		channelTableId = channelId;
		pendingToken = listToken;
		queryHandler.startQuery(listToken, null, EventUri.CONTENT_URI, proj, sel, selArgs, sort);
	}

	/**
	 * Skips rows whose type is not 2, whose state is DONE or whose channel differs from
	 * channelTableId. The event ID and reservation ID columns are checked before use, and any
	 * exception ends the scan quietly.
	 */
	final void applyReservations(Cursor cursor)
	{
		try
		{
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false)
			{
				if (cursor.getInt(cursor.getColumnIndex("reservationType")) != 2)
				{
					cursor.moveToNext();
					continue;
				}

				if (cursor.getInt(cursor.getColumnIndex("scheduleState")) == ProgressStatus.DONE.getCode())
				{
					cursor.moveToNext();
					continue;
				}

				if (cursor.getString(cursor.getColumnIndex("channelTableID")).equals(channelTableId) == false)
				{
					cursor.moveToNext();
					continue;
				}

				// Get Reservation ID of event
				int colEventId = cursor.getColumnIndex("eventID");
				if (colEventId != -1)
				{
					int evId = cursor.getInt(colEventId);
					int colReservationId = cursor.getColumnIndex("reservationID");

					if (colReservationId != -1)
					{
						int scheduledStartTime = cursor.getInt(cursor.getColumnIndex("scheduledStartDateTime"));
						setReservationId(evId, cursor.getString(colReservationId), scheduledStartTime);
					}
				}

				cursor.moveToNext();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Builds one OR term per loaded event. For example, three events give "eventID = ? OR eventID
	 * = ? OR eventID = ?" with their three IDs as arguments. With no events it returns without
	 * querying.
	 */
	final void queryReservations()
	{
		ArrayList<String> eventIds = null;
		ProgramEvent ev;
		String[] proj = new String[]
		{
				 "reservationID"						//  0
				,"eventID" 								//  1
				,"reservationType"						//  2
				,"scheduledStartDateTime"				//  3
				,"scheduleState"						//  4
				,"channelTableID"				        //  5
		};

		if (events.size() == 0)
			return;

		String sel = "";
		eventIds = new ArrayList<String>();

		for (int i = 0; i < events.size(); ++i)
		{
			ev = (ProgramEvent) events.get(i);
			eventIds.add("" + ev.getEventId());
		}

		for (int i = 0; i < eventIds.size(); ++i)
			if (i == eventIds.size() - 1)
				sel += "eventID = ?";
			else
				sel += "eventID = ?"
						+ " OR ";

		String sort = "eventID ASC";

		// The handler is null only before the first load; then nothing is sent and pendingToken
		// stays as it was.
		if (queryHandler != null)
		{
			pendingToken = reservationToken;
			queryHandler.startQuery(reservationToken, null, ReservationUri.CONTENT_URI, proj, sel, (String[]) eventIds.toArray(new String[0]), sort);
		}
	}

	/**
	 * Returns the reservation ID of the first event with this ID in start-time order, or
	 * RecordingErrors.NO_MESSAGE when no event matches.
	 */
	public String getReservationId(int eventId)
	{
		String reservationId = RecordingErrors.NO_MESSAGE;
		ProgramEvent evr;

		for (int i = 0; i < events.size(); ++i)
		{
			evr = (ProgramEvent) events.get(i);
			if (evr.getEventId() == eventId)
			{
				reservationId = evr.getReservationId();
				break;
			}
		}
		return reservationId;
	}

	/**
	 * Returns at once while the event query is in flight, because its completion starts a
	 * reservation query anyway. Otherwise it cancels any pending reservation query and resets
	 * every ID to NO_MESSAGE so removed reservations disappear, then queries again.
	 */
	public void refresh(Context context)
	{
		if (pendingToken == listToken)
			return;

		if (queryHandler != null)
		{
			queryHandler.cancelOperation(reservationToken);
		}
		for (int i = 0; i < events.size(); ++i)
		{
			ProgramEvent evr = (ProgramEvent) events.get(i);
			evr.setReservationId(RecordingErrors.NO_MESSAGE);
		}
		queryReservations();
	}

	public void load(Context context, String channelId)
	{
		startLoad(context, channelId);
	}

	public void setCallback(QueryCallback cb)
	{
		callback = cb;
	}

	public List getEvents()
	{
		return events;
	}
}
