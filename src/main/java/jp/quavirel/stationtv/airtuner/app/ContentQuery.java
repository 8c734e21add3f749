/*
 * Reads recorded copies from the CopyContentUri content provider. The find methods each query one
 * objectId with their own column set and turn the first row into a RecordContent through readItem
 * and readInto, which hand the row to the item's loadFromCursor. loadItems and loadServerItems
 * query lists newest first and fill a caller's list through fillList, which sets only the fields
 * whose columns are present. Every method that opens a cursor itself closes it in a finally block;
 * query alone hands an open cursor back to its caller.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import jp.co.quavirel.database.CopyContentUri;

public class ContentQuery
{
    /**
     * Returns the provider's cursor as it is, or null when the query throws; a non-null result is
     * still open and must be closed by the caller.
     */
    public static Cursor query(Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(CopyContentUri.CONTENT_URI,
                                                        projection,
                                                        selection,
                                                        selectionArgs,
                                                        sortOrder);
        }
        catch (Exception ex)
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
     * Fetches the widest column set for one objectId. Exceptions from the resolver are not caught
     * and reach the caller, but the finally block still closes the cursor. Returns null when there
     * is no cursor or readItem fails.
     */
    public static RecordContent findDetail(Context context, String objectId)
    {
        RecordContent detail = null;
        Cursor cursor = null;
        try
        {
            // contentUri and rating are requested by no other projection in this class.
            String[] projection = new String[] { "_id", "objectId",
                "contentUri", "title", "resumeOffset",
                "duration", "channelName", "label",
                "protection", "broadcastType", "serviceId",
                "viewingState", "channelTableID", "creationTime",
                "startOffset", "recordingState", "description",
                "longDescription", "rating", "copyQuality"
            };

            String selection = "objectId = ?";

            // String.valueOf turns a null objectId into the text "null", so the query then looks
            // for a row with that literal id.
            String[] selectionArgs = new String[] { String.valueOf(objectId) };

            // Every matching row has the same objectId, so this sort order does not decide which
            // row readItem reads.
            String sortOrder = "objectId DESC";

            cursor = context.getContentResolver().query(CopyContentUri.CONTENT_URI,
                                                        projection,
                                                        selection,
                                                        selectionArgs,
                                                        sortOrder);

            if (cursor != null)
            {
                detail = readItem(cursor);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return detail;
    }

    /**
     * Reads the cursor's first row into a new RecordContent, which readInto accepts as a
     * ContentItem. A failed read gives null rather than a partly filled object.
     */
    public static RecordContent readItem(Cursor cursor)
    {
        RecordContent item = new RecordContent();

        if (!readInto(cursor, item))
        {
            item = null;
        }
        return item;
    }

    /**
     * Fills result with the id columns of copies whose serverId contains udn, newest first. The
     * LIKE pattern wraps udn in % on both sides, so any serverId that holds the udn as a substring
     * matches.
     */
    public static void loadServerItems(Context context, List result, String udn, boolean inSdCard)
    {

        String[] projection = new String[] {
            "objectId",
            "dlnaObjectId",
            "serverId"};

        String[] selectionArgs = new String[2];

        String selection = "serverId LIKE ? AND inSdCard = ?";

        selectionArgs[0] = "%" + udn + "%";

        // The flag is bound as text: true selects rows whose inSdCard column is "0", and false
        // selects rows with "1".
        if (inSdCard)
        {
            selectionArgs[1] = "0";
        }
        else
        {
            selectionArgs[1] = "1";
        }

        Cursor cursor = null;
        try
        {
            String sortOrder = "creationTime DESC";

            cursor = context.getContentResolver().query(CopyContentUri.CONTENT_URI,
                                                        projection,
                                                        selection,
                                                        selectionArgs,
                                                        sortOrder);

            if (cursor != null)
            {
                // Only objectId, dlnaObjectId and serverId are projected, so fillList leaves every
                // other field of these items unset.
                fillList(result, cursor);
            }
        }
        finally
        {
            // カーソルを破棄する
            if (cursor != null)
            {
                cursor.close();
            }
            cursor = null;
        }
    }

    /**
     * Replaces result with the list columns of every copy in the chosen storage, newest first.
     * When the resolver returns null, fillList is never reached and result keeps its old contents.
     */
    public static void loadItems(Context context, List result, boolean inSdCard)
    {
        String[] projection = new String[] {"_id",
                                            "objectId",
                                            "title",
                                            "creationTime",
                                            "broadcastType",
                                            "serviceId",
                                            "genre1",
                                            "duration",
                                            "label",
                                            "recordedState",
                                            "recordingState",
                                            "viewingState",
                                            "protection",
                                            "channelTableID",
                                            "recordedTotalSize",
                                            "caProgramInfo"};
        // Same binding as loadServerItems: true binds "0" and false binds "1".
        String selection = "inSdCard = ?";

        String[] selectionArgs = new String[1];
        if (inSdCard)
        {
            selectionArgs[0] = "0";
        }
        else
        {
            selectionArgs[0] = "1";
        }

        String sortOrder = "creationTime DESC";

        Cursor cursor = null;


        try
        {
            cursor = context.getContentResolver().query(CopyContentUri.CONTENT_URI,
                                                        projection,
                                                        selection,
                                                        selectionArgs,
                                                        sortOrder);

            if (cursor != null)
            {
                fillList(result, cursor);
            }
        }

        finally
        {
            // カーソルを破棄する
            if (cursor != null)
            {
                cursor.close();
            }
            cursor = null;
        }
    }

    /**
     * Clears result, then adds one ContentItem per row from the first row to the last. Column
     * indexes are looked up once. getColumnIndex returns -1 for a column the cursor lacks, and
     * each setter runs only for a present column, so the caller's projection decides which fields
     * are filled. For example, rating is in neither loadItems' nor loadServerItems' projection.
     */
    public static void fillList(List result, Cursor cursor)
    {
        result.clear();
        // Any exception ends the loop silently, and result keeps the items added before the
        // failing row.
        try
        {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop adds
            // nothing and result stays empty.
            cursor.moveToFirst();

            int _idIndex = cursor.getColumnIndex("_id");
            int objectIdIndex = cursor.getColumnIndex("objectId");
            int titleIndex = cursor.getColumnIndex("title");
            int creationTimeIndex = cursor.getColumnIndex("creationTime");
            int genre1Index = cursor.getColumnIndex("genre1");
            int durationIndex = cursor.getColumnIndex("duration");
            int labelIndex = cursor.getColumnIndex("label");
            int recordedStateIndex = cursor.getColumnIndex("recordedState");
            int recordingStateIndex = cursor.getColumnIndex("recordingState");
            int viewingStateIndex = cursor.getColumnIndex("viewingState");
            int protectionIndex = cursor.getColumnIndex("protection");
            int channelTableIdIndex = cursor.getColumnIndex("channelTableID");
            int recordedTotalSizeIndex = cursor.getColumnIndex("recordedTotalSize");
            int ratingIndex = cursor.getColumnIndex("rating");
            int caIndex = cursor.getColumnIndex("caProgramInfo");
            int dlnaObjectIdIndex = cursor.getColumnIndex("dlnaObjectId");
            int serverIdIndex = cursor.getColumnIndex("serverId");
            int broadtypeIndex = cursor.getColumnIndex("broadcastType");
            int serviceIdIndex = cursor.getColumnIndex("serviceId");

            while (cursor.isAfterLast() == false)
            {
                ContentItem item = new ContentItem();
                if(_idIndex != -1)
                {
                    item.setId(cursor.getInt(_idIndex));
                }
                if (objectIdIndex != -1)
                {
                    item.setObjectId(cursor.getString(objectIdIndex));
                }
                if (titleIndex != -1)
                {
                    item.setTitle(cursor.getString(titleIndex));
                }
                if (creationTimeIndex != -1)
                {
                    // creationTime is read as an int; recordedTotalSize below is the only column
                    // read as a long.
                    item.setCreationTime(cursor.getInt(creationTimeIndex));
                }

                if (genre1Index != -1)
                {
                    item.setGenre(cursor.getInt(genre1Index));
                }

                if (durationIndex != -1)
                {
                    item.setDuration(cursor.getInt(durationIndex));
                }

                if (labelIndex != -1)
                {
                    item.setLabel(cursor.getString(labelIndex));
                }

                if (recordedStateIndex != -1)
                {
                    item.setRecordedState(cursor.getInt(recordedStateIndex));
                }

                if (recordingStateIndex != -1)
                {
                    // Any non-zero recordingState counts as recording, and protection below
                    // follows the same rule.
                    item.setRecording(cursor.getInt(recordingStateIndex) != 0);
                }

                if (viewingStateIndex != -1)
                {
                    item.setViewingState(cursor.getInt(viewingStateIndex));
                }

                if (protectionIndex != -1)
                {
                    item.setProtected(cursor.getInt(protectionIndex) != 0);
                }

                if (channelTableIdIndex != -1)
                {
                    item.setChannelTableId(cursor.getString(channelTableIdIndex));
                }

                if (recordedTotalSizeIndex != -1)
                {
                    item.setRecordedTotalSize(cursor.getLong(recordedTotalSizeIndex));
                }
                
                if(ratingIndex != -1)
                {
                    item.setRating(cursor.getInt(ratingIndex));
                }
                if(caIndex != -1)
                {
                    item.setCaProgramInfo(cursor.getInt(caIndex));
                }
                
                if(dlnaObjectIdIndex != -1)
                {
                    item.setDlnaObjectId(cursor.getString(dlnaObjectIdIndex));
                }
                if(serverIdIndex != -1)
                {
                    item.setServerId(cursor.getString(serverIdIndex));
                }
                if(broadtypeIndex != -1)
                {
                    item.setBroadcastType(cursor.getInt(broadtypeIndex));
                }
                if(serviceIdIndex != -1)
                {
                    item.setServiceId(cursor.getInt(serviceIdIndex));
                }
                

                result.add(item);

                cursor.moveToNext();
            }
        }
        catch (Exception ex)
        {
            // None
        }

    }

    /**
     * Loads the first row into result and reports whether loadFromCursor accepted it. The return
     * value of moveToFirst is not checked, so an empty cursor is left for loadFromCursor to
     * handle. Any exception, including one from that method, yields false.
     */
    public static boolean readInto(Cursor cursor, ContentItem result)
    {
        boolean success = false;
        try
        {
            cursor.moveToFirst();

            if (result.loadFromCursor(cursor))
            {
                success = true;
            }
        }
        catch (Exception ex)
        {
            // None
        }
        return success;
    }

    /**
     * Like findDetail, but with the channel-detail columns, including channelNr and genre1, and
     * without protection or resumeOffset.
     */
    public static RecordContent findChannelDetail(Context context, String objectId)
    {
        RecordContent detail = null;
        Cursor cursor = null;
        try
        {
            String[] projection = new String[] { "_id", "objectId",
                "title", "creationTime", "genre1",
                "serviceId", "broadcastType", "channelName", "channelNr",
                "channelTableID", "description", "longDescription",
                "duration", "caProgramInfo"
            };

            String selection = "objectId = ?";

            String[] selectionArgs = new String[] { String.valueOf(objectId) };

            String sortOrder = "objectId DESC";

            cursor = context.getContentResolver().query(CopyContentUri.CONTENT_URI,
                                                        projection,
                                                        selection,
                                                        selectionArgs,
                                                        sortOrder);

            if (cursor != null)
            {
                detail = readItem(cursor);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return detail;
    }

    /**
     * Like findDetail, but with the copy-detail columns: protection, label, the three state
     * columns and copyQuality beside the channel and description fields, and no resumeOffset.
     */
    public static RecordContent findCopyDetail(Context context, String objectId)
    {
        RecordContent detail = null;
        Cursor cursor = null;
        try
        {
            String[] projection = new String[] { "_id", "objectId",
                "title", "creationTime", "genre1",
                "serviceId", "broadcastType",
                "protection", "label", "recordedState",
                "channelName", "channelNr", "channelTableID",
                "description", "longDescription", "viewingState",
                "recordingState", "duration", "caProgramInfo",
                "copyQuality"
            };

            String selection = "objectId = ?";

            String[] selectionArgs = new String[] { String.valueOf(objectId) };

            String sortOrder = "objectId DESC";

            cursor = context.getContentResolver().query(CopyContentUri.CONTENT_URI,
                                                        projection,
                                                        selection,
                                                        selectionArgs,
                                                        sortOrder);

            if (cursor != null)
            {
                detail = readItem(cursor);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return detail;
    }
    
    /**
     * Fetches only objectId, label, protection, resumeOffset, viewingState and recordingState, so
     * the returned item carries no title or channel data from the row.
     */
    public static RecordContent findResumeState(Context context, String objectId)
    {
        RecordContent detail = null;
        Cursor cursor = null;
        try
        {
            String[] projection = new String[] { "objectId", "label",
                "protection", "resumeOffset", "viewingState",
                "recordingState"
            };
            
            String selection = "objectId = ?";
            
            String[] selectionArgs = new String[] { String.valueOf(objectId) };
            
            String sortOrder = "objectId DESC";
            
            cursor = context.getContentResolver().query(CopyContentUri.CONTENT_URI,
                                                        projection,
                                                        selection,
                                                        selectionArgs,
                                                        sortOrder);
            
            if (cursor != null)
            {
                detail = readItem(cursor);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return detail;
    }
}
