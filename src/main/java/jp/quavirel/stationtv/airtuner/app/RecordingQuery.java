/*
 * Static helpers that query the recorded-content provider at RecContentUri.CONTENT_URI through the
 * ContentResolver and turn rows into RecordContent objects. List queries go through fillList,
 * which reads every row and skips columns missing from the projection. Single-item lookups select
 * by objectId and go through readDetail and readInto, which load only the first row via
 * loadFromCursor. Every method that opens a cursor closes it in a finally block, except
 * queryCursor, which hands the cursor to the caller.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

import jp.co.quavirel.database.RecContentUri;

/**
 * 録画コンテンツ一覧を問い合わせるクエリメソッドを定義したヘルパークラスです.
 */
public class RecordingQuery
{

	/**
	 * 録画情報件数を調べるためのクエリです
	 */
	public static int countRecordings(Context context)
	{

		// Asks for all columns of all rows only to read the row count. A null cursor yields 0.
		int count = 0;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, null,
					null, null, null);
			if (cursor != null)
			{
				count = cursor.getCount();
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return count;

	}

	/**
	 * Replaces dataList's contents with every recording, newest creationTime first. rating is not
	 * in the projection, so fillList leaves it unset. If the query returns no cursor, dataList is
	 * left as it was, not cleared. dataList must be non-null.
	 */
	public static void loadAll(Context context, List dataList)
	{

		String[] projection = { "_id",
				"objectId", "title",
				"creationTime", "genre1",
				"duration", "label",
				"recordedState",
				"recordingState",
				"viewingState", "protection",
				"channelTableID",
				"recordedTotalSize",
				"caProgramInfo", "copyCount" };

		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, projection,
					null, null, "creationTime DESC");
			if (cursor != null)
			{
				fillList(dataList, cursor);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * 録画コンテンツ一覧から指定IDのコンテンツの各値をロードする
	 */
	public static RecordContent findByObjectId(Context context, String id)
	{
		String[] projection = { "_id",
				"objectId", "contentUri",
				"title", "resumeOffset",
				"duration", "channelName",
				"label", "protection",
				"serviceId", "viewingState",
				"channelTableID", "creationTime",
				"startOffset",
				"recordingState",
				"description", "longDescription",
				"rating" };

		// The id is sent as a bound argument, not spliced into the SQL text. String.valueOf turns
		// a null id into the text "null", which is then matched literally.
		String selection = "objectId = ?";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		String sortOrder = "objectId DESC";

		RecordContent info = null;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
			if (cursor != null)
			{
				// Only the first matching row is read. The result is null when readInto fails on
				// it.
				info = readDetail(cursor);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return info;

	}

	/**
	 * 録画コンテンツ情報の詳細情報を読み出します
	 */
	public static RecordContent readDetail(Cursor cursor)
	{

		// Returns a filled RecordContent, or null when readInto reports failure, so callers never
		// get a half-read object flagged as valid.
		RecordContent content = new RecordContent();

		if (!readInto(cursor, content))
		{
			content = null;
		}

		return content;
	}
	
	/**
	 * Unlike loadAll, this builds and returns a new list. It is null when the provider returns no
	 * cursor, and otherwise a list that may be empty.
	 */
	public static List queryList( Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		List dataList = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
			if (cursor != null)
			{
				dataList = new LinkedList();
				fillList(dataList, cursor);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return dataList;
	}

	/**
	 * カーソルの全行を一覧に読み込みます
	 */
	public static void fillList(List dataList, Cursor cursor)
	{
		
		// Cleared first, so afterwards the list holds only this cursor's rows.
		dataList.clear();

		try
		{
			
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// adds nothing and the list stays empty.
			cursor.moveToFirst();

			// Indexes are looked up once. A column missing from the projection gives -1, its
			// setter is skipped and that field keeps its RecordContent default. Example: loadAll
			// does not request rating, so RATING_COL is -1.
			final int ID_COL = cursor.getColumnIndex("_id");
			final int OBJECT_ID_COL = cursor.getColumnIndex("objectId");
			final int TITLE_COL = cursor.getColumnIndex("title");
			final int CREATIONTIME_COL = cursor.getColumnIndex("creationTime");
			final int GENRE1_COL = cursor.getColumnIndex("genre1");
			final int DURATION_COL = cursor.getColumnIndex("duration");
			final int LABEL_COL = cursor.getColumnIndex("label");
			final int RECORDED_STATE_COL = cursor.getColumnIndex("recordedState");
			final int RECORDING_STATE_COL = cursor.getColumnIndex("recordingState");
			final int VIEWING_STATE_COL = cursor.getColumnIndex("viewingState");
			final int PROTECTION_COL = cursor.getColumnIndex("protection");
			final int CHANNEL_TABLE_ID_COL = cursor.getColumnIndex("channelTableID");
			final int RECORDED_TOTAL_SIZE_COL = cursor.getColumnIndex("recordedTotalSize");
			final int RATING_COL = cursor.getColumnIndex("rating");
			final int CA_PROGRAM_COL = cursor.getColumnIndex("caProgramInfo");
			final int COPY_COUNT_COL = cursor.getColumnIndex("copyCount");
			
			// If any step throws, the read stops silently, and the rows added before the failure
			// remain in the list.
			while (!cursor.isAfterLast())
			{
				ContentItem data = new RecordContent();
				
				if ( ID_COL != -1 ) {
					data.setId(cursor.getInt(ID_COL));
				}
				if ( OBJECT_ID_COL != -1 ) {
					data.setObjectId(cursor.getString(OBJECT_ID_COL));
				}
				if (TITLE_COL != -1) {
					data.setTitle(cursor.getString(TITLE_COL));
				}
				if (CREATIONTIME_COL != -1) {
					data.setCreationTime(cursor.getInt(CREATIONTIME_COL));
				}
				if (GENRE1_COL != -1) {
					data.setGenre(cursor.getInt(GENRE1_COL));
				}
				if (DURATION_COL != -1) {
					data.setDuration(cursor.getInt(DURATION_COL));
				}
				if (LABEL_COL != -1) {
					data.setLabel(cursor.getString(LABEL_COL));
				}
				if (RECORDED_STATE_COL != -1) {
					data.setRecordedState(cursor.getInt(RECORDED_STATE_COL));
				}
				if (RECORDING_STATE_COL != -1) {
					// Stored as integers. Any nonzero value becomes true (2 gives true, 0 gives
					// false), and protection below follows the same rule.
					data.setRecording(cursor.getInt(RECORDING_STATE_COL) != 0);
				}
				if (VIEWING_STATE_COL != -1) {
					data.setViewingState(cursor.getInt(VIEWING_STATE_COL));
				}
				if (PROTECTION_COL != -1) {
					data.setProtected(cursor.getInt(PROTECTION_COL) != 0);
				}
				if (CHANNEL_TABLE_ID_COL != -1) {
					data.setChannelTableId(cursor.getString(CHANNEL_TABLE_ID_COL));
				}
				if (RECORDED_TOTAL_SIZE_COL != -1) {
					data.setRecordedTotalSize(cursor.getLong(RECORDED_TOTAL_SIZE_COL));
				}
				if (RATING_COL != -1) {
					data.setRating(cursor.getInt(RATING_COL));
				}
				if (CA_PROGRAM_COL != -1) {
					data.setCaProgramInfo(cursor.getInt(CA_PROGRAM_COL));
				}
				if( COPY_COUNT_COL != -1 ) {
					data.setCopyCount( cursor.getInt( COPY_COUNT_COL ) );
				}
				
				dataList.add( data );
				
				cursor.moveToNext();
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * カーソルの先頭行を指定オブジェクトに読み込みます
	 */
	public static boolean readInto(Cursor cursor, ContentItem data)
	{
		// Reads only the first row. Returns false when loadFromCursor reports failure or when
		// anything throws, including moveToFirst.
		boolean isSuccess = false;
		try
		{
			cursor.moveToFirst();
			if (data.loadFromCursor(cursor))
			{
				isSuccess = true;
			}
		}
		catch (Exception e)
		{
		}

		return isSuccess;
	}

	/**
	 * Returns the open cursor itself, so the caller owns it and must close it. The result is null
	 * when the provider returns none or the query throws.
	 */
	public static Cursor queryCursor(Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(RecContentUri.CONTENT_URI,
			        projection,
			        selection,
			        selectionArgs,
			        sortOrder);
		}
		catch (Exception e)
		{
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}

		return cursor;
	}

	/**
	 * objectId を指定して録画コンテンツの基本情報を読み出します
	 */
	public static RecordContent findBasicByObjectId(Context context, String id)
	{
		// Same objectId lookup as findByObjectId, but the projection covers program and channel
		// details without label, protection, viewing, recording or resume columns.
		String[] projection = { "_id",
				"objectId", 
				"title",
				"creationTime", 
				"genre1",
				"serviceId",
				"channelName", 
				"channelNr", 
				"channelTableID",
				"description", 
				"longDescription",
				"duration",
				"caProgramInfo", };

		String selection = "objectId = ?";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		String sortOrder = "objectId DESC";

		RecordContent info = null;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
			if (cursor != null)
			{
				info = RecordingQuery.readDetail(cursor);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return info;

	}

	public static RecordContent findFullByObjectId(Context context, String id)
	{
		// Adds protection, label, the recorded, viewing and recording states and copyCount to the
		// basic column set. resumeOffset, startOffset, contentUri and rating are not requested.
		String[] projection = {
		        "_id", 
		        "objectId",
		        "title", 
		        "creationTime", 
		        "genre1", 
		        "serviceId", 
		        "protection", 
		        "label", 
		        "recordedState", 
		        "channelName",
		        "channelNr", 
		        "channelTableID", 
				"description", 
				"longDescription", 
				"viewingState", 
				"recordingState", 
				"duration", 
				"caProgramInfo",
				"copyCount"
			};

		String selection = "objectId = ?";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		String sortOrder = "objectId DESC";

		RecordContent info = null;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
			if (cursor != null)
			{
				info = RecordingQuery.readDetail(cursor);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return info;

	}

	public static RecordContent findSummaryByObjectId(Context context, String id)
	{
		// Requests only objectId, label, protection, resumeOffset and the viewing and recording
		// states. Other fields of the result keep their defaults.
		String[] projection = { "objectId",
		        "label", "protection",
		        "resumeOffset",
		        "viewingState", "recordingState", };

		String selection = "objectId = ?";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		String sortOrder = "objectId DESC";

		RecordContent info = null;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
			if (cursor != null)
			{
				info = RecordingQuery.readDetail(cursor);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return info;
	}

	public static List findDtcpUrls(Context context, String id)
	{
		// Requests only the two DTCP list columns and loads them through readDetail. A matched row
		// returns whatever getDtcpStreams yields for that content.
		String[] projection = { "dtcpUrlList",
				"dtcpBitrateList", };

		String selection = "objectId = ?";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		String sortOrder = "objectId DESC";

		RecordContent info = null;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(
					RecContentUri.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
			if (cursor != null)
			{
				info = RecordingQuery.readDetail(cursor);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		// An empty list is returned when no row matches or the query returns null, because
		// info is then null.
		if (info == null)
		{
			return new LinkedList();
		}
		return info.getDtcpStreams();
	}
}
