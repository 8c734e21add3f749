/*
 * Routes async query results back to EventListManager by token. Event rows go to loadEvents and
 * then trigger the reservation query. Reservation rows go to applyReservations, then to the
 * callback, before pendingToken returns to 0.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class EventQueryHandler extends AsyncQueryHandler
{
	final EventListManager owner;

	public EventQueryHandler(EventListManager o, ContentResolver cr)
	{
		super(cr);
		owner = o;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor)
	{
		super.onQueryComplete(token, cookie, cursor);

		if (token == owner.listToken)
		{
			owner.loadEvents(cursor);
		}
		else if (token == owner.reservationToken)
		{
			owner.applyReservations(cursor);
		}

		if (owner.callback != null)
		{
			if (token == owner.reservationToken)
				owner.callback.onResult(token, cookie, cursor);
		}

		// Closed after the callback returns, so a callback must not keep the cursor.
		if (cursor != null)
			cursor.close();

		if (token == owner.listToken)
		{
			owner.queryReservations();
		}
		else if (token == owner.reservationToken)
		{
			owner.pendingToken = 0;
		}
	}
}
