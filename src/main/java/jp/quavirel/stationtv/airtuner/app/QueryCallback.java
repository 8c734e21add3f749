/*
 * Receives reservation query results before the cursor is closed; EventQueryHandler ignores the
 * returned boolean.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.database.Cursor;

public interface QueryCallback
{
	boolean onResult(int token, Object cookie, Cursor cursor);
}
