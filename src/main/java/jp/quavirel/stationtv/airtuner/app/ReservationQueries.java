/*
 * Reads recording reservations from the content provider at ReservationUri.CONTENT_URI and turns
 * rows into RecordingReservation objects. Each public method builds a selection, runs one query
 * and closes the cursor in a finally block. Where a method takes childMode, a value other than -1
 * adds an isChild filter. Single rows go through readReservation, which returns null if any read
 * throws. Lists go through fillReservationList, which clears the sink and appends one object per
 * row. findMatchingReservation and hasDuplicateEvent scan rows in order, skipping finished
 * reservations and the one whose id is passed in, so a reservation being edited never matches
 * itself.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

import jp.co.quavirel.database.ReservationUri;
import jp.quavirel.stationtv.common.ChannelItem;

public class ReservationQueries {

    /**
     * Counts matching rows with no projection or sort. With childMode -1 every reservation is
     * counted; any other value counts only rows whose isChild equals it, e.g. 0 matches isChild =
     * 0. A null cursor gives 0.
     */
    public static int countReservations(Context context, int childMode) {
        String selection = null;
        String[] selectionArgs = null;
        if (childMode != -1) {
            selection = "isChild = ?";
            selectionArgs = new String[]{String.valueOf(childMode)};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, null, selection, selectionArgs, null);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
            }
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when the provider gives no cursor. Otherwise it returns a new LinkedList filled
     * from the cursor, which is empty when no row matches. The raw List holds RecordingReservation
     * objects.
     */
    public static List queryReservations(Context context, String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder) {
        List sink = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                sink = new LinkedList();
                fillReservationList(sink, cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sink;
    }

    /**
     * Looks up one reservation by id. With childMode 1, for example, the arguments become {"1",
     * id} in the order of the placeholders.
     */
    public static RecordingReservation findReservationById(Context context, String reservationId, int childMode) {
        String selection = "reservationID = ?";
        // This projection includes label and caProgramInfo. The projections in
        // findMatchingReservation and hasDuplicateEvent leave them out, so those fields are never
        // set on objects they return.
        String[] projection = {"reservationID", "title", "scheduledStartDateTime", "scheduledDuration", "failRecordState", "eventID", "totalDesiredRecordCount", "failRecordCount", "scheduleState", "reservationType", "label", "protection", "timeMigration", "repeatDayOfTheWeek", "channelTableID", "isChild", "duplicateWeekDay", "currentRecordCount", "caProgramInfo"};
        // String.valueOf turns a null id into the text "null", which is what the query then
        // compares against.
        String[] selectionArgs = {String.valueOf(reservationId)};
        Cursor cursor = null;
        RecordingReservation result = null;
        if (childMode != -1) {
            selection = "isChild = ? AND (reservationID = ?)";
            selectionArgs = new String[]{String.valueOf(childMode), String.valueOf(reservationId)};
        }
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                // Only the first row is read. If several rows share the id, the rest are ignored.
                cursor.moveToFirst();
                result = readReservation(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Searches for another live reservation with exactly the same start time and duration, limited
     * to isChild 0 and reservationType 1 or 2, earliest start first. reservationId may be null, in
     * which case no row is skipped by id. Returns null when nothing qualifies.
     */
    public static RecordingReservation findMatchingReservation(Context context, String reservationId, int startDateTime, int duration) {
        String[] projection = {"reservationID", "title", "scheduledStartDateTime", "scheduledDuration", "failRecordState", "eventID", "totalDesiredRecordCount", "failRecordCount", "scheduleState", "reservationType", "protection", "timeMigration", "repeatDayOfTheWeek", "channelTableID", "isChild", "duplicateWeekDay", "currentRecordCount"};
        String orderBy = "scheduledStartDateTime ASC";
        String whereClause = "isChild = ? AND (reservationType = ? OR reservationType = ?) AND scheduledStartDateTime = ? AND scheduledDuration = ?";
        // The five values below are passed in the order of the placeholders: isChild 0, the two
        // reservation types, then start time and duration as text.
        String childOnly = String.valueOf(0);
        String reservationTypeOneTime = String.valueOf(1);
        String reservationTypeRecommendation = String.valueOf(2);
        String startDateTimeStr = String.valueOf(startDateTime);
        String durationStr = String.valueOf(duration);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, projection, whereClause,
                    new String[]{childOnly, reservationTypeOneTime, reservationTypeRecommendation, startDateTimeStr, durationStr},
                    orderBy);
            if (cursor != null) {
                cursor.moveToFirst();
                // First reservation in the same slot that is neither excluded nor the given one
                while (!cursor.isAfterLast()) {
                    RecordingReservation current = readReservation(cursor);
                    // readReservation returns null for a row it could not read. Such rows are
                    // stepped over rather than ending the search.
                    if (current != null) {
                        // Finished reservations never count as a match.
                        if (current.isFinished()) {
                            cursor.moveToNext();
                        } else if (reservationId != null && reservationId.compareTo(current.getReservationId()) == 0) {
                            cursor.moveToNext();
                        } else {
                            // Returning from inside try still runs the finally block, so the
                            // cursor is closed on this path too.
                            return current;
                        }
                    } else {
                        cursor.moveToNext();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Generic single-row lookup with caller-supplied projection and selection. Checking getCount
     * first means an empty result returns null without reading any column.
     */
    public static RecordingReservation findFirstReservation(Context context, String[] projection, String selection, String[] selectionArgs) {
        RecordingReservation result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = readReservation(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Copies each column present in the cursor into a new RecordingReservation. A column missing
     * from the projection gives index -1, and that field keeps its default. The caller must have
     * placed the cursor on a row. Any exception while reading is swallowed and null is returned,
     * so callers treat null as an unreadable row.
     */
    private static RecordingReservation readReservation(Cursor cursor) {
        try {
            RecordingReservation reservation = new RecordingReservation();
            int reservationIdIdx = cursor.getColumnIndex("reservationID");
            if (reservationIdIdx != -1) {
                reservation.setReservationId(cursor.getString(reservationIdIdx));
            }
            int titleIdx = cursor.getColumnIndex("title");
            if (titleIdx != -1) {
                reservation.setTitle(cursor.getString(titleIdx));
            }
            int startIdx = cursor.getColumnIndex("scheduledStartDateTime");
            if (startIdx != -1) {
                reservation.setStartTime(cursor.getInt(startIdx));
            }
            int durationIdx = cursor.getColumnIndex("scheduledDuration");
            if (durationIdx != -1) {
                reservation.setDuration(cursor.getInt(durationIdx));
            }
            int failStateIdx = cursor.getColumnIndex("failRecordState");
            if (failStateIdx != -1) {
                // Columns map to setters as the code stands: failRecordState to setGroupId,
                // failRecordCount to setSortOrder, isChild to setPinned, duplicateWeekDay to
                // setPriority, currentRecordCount to setRemaining and caProgramInfo to
                // setExtraCount. fillReservationList repeats the same mapping, so both must change
                // together.
                reservation.setGroupId(cursor.getInt(failStateIdx));
            }
            int eventIdIdx = cursor.getColumnIndex("eventID");
            if (eventIdIdx != -1) {
                reservation.setEventId(cursor.getInt(eventIdIdx));
            }
            int totalCountIdx = cursor.getColumnIndex("totalDesiredRecordCount");
            if (totalCountIdx != -1) {
                reservation.setRecordCount(cursor.getInt(totalCountIdx));
            }
            int failCountIdx = cursor.getColumnIndex("failRecordCount");
            if (failCountIdx != -1) {
                reservation.setSortOrder(cursor.getInt(failCountIdx));
            }
            int scheduleStateIdx = cursor.getColumnIndex("scheduleState");
            if (scheduleStateIdx != -1) {
                reservation.setStatusCode(cursor.getInt(scheduleStateIdx));
            }
            int typeIdx = cursor.getColumnIndex("reservationType");
            if (typeIdx != -1) {
                reservation.setReservationType(cursor.getInt(typeIdx));
            }
            int labelIdx = cursor.getColumnIndex("label");
            if (labelIdx != -1) {
                reservation.setLabel(cursor.getString(labelIdx));
            }
            int protectIdx = cursor.getColumnIndex("protection");
            if (protectIdx != -1) {
                // Integer flags become booleans, with any non-zero value meaning true, e.g. 2
                // gives true. The same rule applies to timeMigration and isChild.
                reservation.setProtection(cursor.getInt(protectIdx) != 0);
            }
            int timeMigrIdx = cursor.getColumnIndex("timeMigration");
            if (timeMigrIdx != -1) {
                reservation.setTimeMigration(cursor.getInt(timeMigrIdx) != 0);
            }
            int repeatDayIdx = cursor.getColumnIndex("repeatDayOfTheWeek");
            if (repeatDayIdx != -1) {
                reservation.setRepeatDayBits(cursor.getInt(repeatDayIdx));
            }
            int channelIdIdx = cursor.getColumnIndex("channelTableID");
            if (channelIdIdx != -1) {
                reservation.setChannelId(cursor.getString(channelIdIdx));
            }
            int isChildIdx = cursor.getColumnIndex("isChild");
            if (isChildIdx != -1) {
                reservation.setPinned(cursor.getInt(isChildIdx) != 0);
            }
            int dupDayIdx = cursor.getColumnIndex("duplicateWeekDay");
            if (dupDayIdx != -1) {
                reservation.setPriority(cursor.getInt(dupDayIdx));
            }
            int recordCountIdx = cursor.getColumnIndex("currentRecordCount");
            if (recordCountIdx != -1) {
                reservation.setRemaining(cursor.getInt(recordCountIdx));
            }
            int caIdx = cursor.getColumnIndex("caProgramInfo");
            if (caIdx != -1) {
                reservation.setExtraCount(cursor.getInt(caIdx));
            }
            return reservation;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills the caller's sink with reservations of type 1 or 2, earliest start first. childMode -1
     * drops the isChild filter. If the provider returns no cursor the sink is left untouched, not
     * cleared.
     */
    public static void loadReservationList(Context context, List sink, int childMode) {
        String selection = "reservationType = ? OR reservationType = ?";
        String[] projection = {"reservationID", "title", "scheduledStartDateTime", "scheduledDuration", "failRecordState", "eventID", "totalDesiredRecordCount", "failRecordCount", "scheduleState", "reservationType", "label", "protection", "timeMigration", "repeatDayOfTheWeek", "channelTableID", "isChild", "duplicateWeekDay", "currentRecordCount", "caProgramInfo"};
        String[] selectionArgs = {String.valueOf(1), String.valueOf(2)};
        String sortOrder = "scheduledStartDateTime ASC";

        if (childMode != -1) {
            selection = "isChild = ? AND (reservationType = ? OR reservationType = ?)";
            // Placeholder order must match: childMode first, then the two reservation types.
            selectionArgs = new String[]{String.valueOf(childMode), String.valueOf(1), String.valueOf(2)};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                fillReservationList(sink, cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Clears the sink first, so afterwards it holds only this cursor's rows. Column indices are
     * looked up once instead of per row. If a read throws, the method returns quietly and rows
     * already added stay in the sink.
     */
    private static void fillReservationList(List sink, Cursor cursor) {
        sink.clear();
        try {
            // On an empty cursor isAfterLast is true right after this call, so the loop adds
            // nothing and the sink stays empty.
            cursor.moveToFirst();
            int reservationIdIdx = cursor.getColumnIndex("reservationID");
            int titleIdx = cursor.getColumnIndex("title");
            int startIdx = cursor.getColumnIndex("scheduledStartDateTime");
            int durationIdx = cursor.getColumnIndex("scheduledDuration");
            int failStateIdx = cursor.getColumnIndex("failRecordState");
            int eventIdIdx = cursor.getColumnIndex("eventID");
            int totalCountIdx = cursor.getColumnIndex("totalDesiredRecordCount");
            int failCountIdx = cursor.getColumnIndex("failRecordCount");
            int scheduleStateIdx = cursor.getColumnIndex("scheduleState");
            int typeIdx = cursor.getColumnIndex("reservationType");
            int labelIdx = cursor.getColumnIndex("label");
            int protectIdx = cursor.getColumnIndex("protection");
            int timeMigrIdx = cursor.getColumnIndex("timeMigration");
            int repeatDayIdx = cursor.getColumnIndex("repeatDayOfTheWeek");
            int channelIdIdx = cursor.getColumnIndex("channelTableID");
            int isChildIdx = cursor.getColumnIndex("isChild");
            int dupDayIdx = cursor.getColumnIndex("duplicateWeekDay");
            int recordCountIdx = cursor.getColumnIndex("currentRecordCount");
            int caIdx = cursor.getColumnIndex("caProgramInfo");
            while (!cursor.isAfterLast()) {
                RecordingReservation reservation = new RecordingReservation();
                if (reservationIdIdx != -1) {
                    reservation.setReservationId(cursor.getString(reservationIdIdx));
                }
                if (titleIdx != -1) {
                    reservation.setTitle(cursor.getString(titleIdx));
                }
                if (startIdx != -1) {
                    reservation.setStartTime(cursor.getInt(startIdx));
                }
                if (durationIdx != -1) {
                    reservation.setDuration(cursor.getInt(durationIdx));
                }
                if (failStateIdx != -1) {
                    reservation.setGroupId(cursor.getInt(failStateIdx));
                }
                if (eventIdIdx != -1) {
                    reservation.setEventId(cursor.getInt(eventIdIdx));
                }
                if (totalCountIdx != -1) {
                    reservation.setRecordCount(cursor.getInt(totalCountIdx));
                }
                if (failCountIdx != -1) {
                    reservation.setSortOrder(cursor.getInt(failCountIdx));
                }
                if (scheduleStateIdx != -1) {
                    reservation.setStatusCode(cursor.getInt(scheduleStateIdx));
                }
                if (typeIdx != -1) {
                    reservation.setReservationType(cursor.getInt(typeIdx));
                }
                if (labelIdx != -1) {
                    reservation.setLabel(cursor.getString(labelIdx));
                }
                if (protectIdx != -1) {
                    reservation.setProtection(cursor.getInt(protectIdx) != 0);
                }
                if (timeMigrIdx != -1) {
                    reservation.setTimeMigration(cursor.getInt(timeMigrIdx) != 0);
                }
                if (repeatDayIdx != -1) {
                    reservation.setRepeatDayBits(cursor.getInt(repeatDayIdx));
                }
                if (channelIdIdx != -1) {
                    reservation.setChannelId(cursor.getString(channelIdIdx));
                }
                if (isChildIdx != -1) {
                    reservation.setPinned(cursor.getInt(isChildIdx) != 0);
                }
                if (dupDayIdx != -1) {
                    reservation.setPriority(cursor.getInt(dupDayIdx));
                }
                if (recordCountIdx != -1) {
                    reservation.setRemaining(cursor.getInt(recordCountIdx));
                }
                if (caIdx != -1) {
                    reservation.setExtraCount(cursor.getInt(caIdx));
                }
                sink.add(reservation);
                // Advancing at the end of each pass is what ends the loop once isAfterLast turns
                // true.
                cursor.moveToNext();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reports whether another live event reservation (isChild 0, reservationType 2) has the same
     * eventId on a channel whose ChannelItem.parseBroadcastType and parseHexSegment values both
     * equal those of channelId. Finished rows, unreadable rows and the row with reservationId are
     * skipped. Returns false when no row qualifies or the cursor is null.
     */
    public static boolean hasDuplicateEvent(Context context, String reservationId, int eventId, String channelId) {
        String[] projection = {"reservationID", "title", "scheduledStartDateTime", "scheduledDuration", "failRecordState", "eventID", "totalDesiredRecordCount", "failRecordCount", "scheduleState", "reservationType", "protection", "timeMigration", "repeatDayOfTheWeek", "channelTableID", "isChild", "duplicateWeekDay", "currentRecordCount"};
        String whereClause = "isChild = ? AND reservationType = ? AND eventID = ?";
        String sortOrder = "eventID ASC";

        String childHere = String.valueOf(0);
        String typeEvent = String.valueOf(2);
        String eventIdStr = String.valueOf(eventId);

        // These are parsed once for the given channel. Each candidate's channel id is parsed
        // inside the loop and compared with them.
        int broadcastType = ChannelItem.parseBroadcastType(channelId);
        int hexSegment = ChannelItem.parseHexSegment(channelId);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, projection, whereClause,
                    new String[]{childHere, typeEvent, eventIdStr},
                    sortOrder);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecordingReservation reservation = readReservation(cursor);
                    // A null from readReservation falls through to the moveToNext at the bottom of
                    // the loop.
                    if (reservation != null) {
                        if (reservation.isFinished()) {
                            cursor.moveToNext();
                            continue;
                        } else if (reservationId != null && reservationId.compareTo(reservation.getReservationId()) == 0) {
                            cursor.moveToNext();
                            continue;
                        } else {
                            String otherChannelId = reservation.getChannelId();
                            // A row with the same eventId on a channel whose two parsed values
                            // differ is not a duplicate, and the scan goes on.
                            if (broadcastType == ChannelItem.parseBroadcastType(otherChannelId) && hexSegment == ChannelItem.parseHexSegment(otherChannelId)) {
                                return true;
                            }
                        }
                    }
                    // Reached for unreadable rows and for rows on other channels. The continue
                    // branches advance on their own, so each row is stepped over exactly once.
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Delegates to queryReservations with the full projection, earliest start first. childMode -1
     * returns every reservation. The result is null when the provider gives no cursor.
     */
    public static List loadAllReservations(Context context, int childMode) {
        String selection = null;
        String[] selectionArgs = null;
        String[] projection = {"reservationID", "title", "scheduledStartDateTime", "scheduledDuration", "failRecordState", "eventID", "totalDesiredRecordCount", "failRecordCount", "scheduleState", "reservationType", "label", "protection", "timeMigration", "repeatDayOfTheWeek", "channelTableID", "isChild", "duplicateWeekDay", "currentRecordCount", "caProgramInfo"};
        String sortOrder = "scheduledStartDateTime ASC";
        if (childMode != -1) {
            selection = "isChild = ? ";
            selectionArgs = new String[]{String.valueOf(childMode)};
        }
        return queryReservations(context, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Like loadReservationList but keeps only rows whose duplicateWeekDay is non-zero. Its
     * projection has no caProgramInfo, so that field stays unset.
     */
    public static void loadDuplicateWeekReservations(Context context, List sink, int childMode) {
        String selection = "duplicateWeekDay != ? AND (reservationType = ? OR reservationType = ?)";
        String[] projection = {"reservationID", "title", "scheduledStartDateTime", "scheduledDuration", "failRecordState", "eventID", "totalDesiredRecordCount", "failRecordCount", "scheduleState", "reservationType", "label", "protection", "timeMigration", "repeatDayOfTheWeek", "channelTableID", "isChild", "duplicateWeekDay", "currentRecordCount"};
        String[] selectionArgs = {String.valueOf(0), String.valueOf(1), String.valueOf(2)};
        String sortOrder = "scheduledStartDateTime ASC";

        if (childMode != -1) {
            selection = "duplicateWeekDay != ? AND isChild = ? AND (reservationType = ? OR reservationType = ?)";
            // Placeholder order: duplicateWeekDay 0 for the inequality, then childMode, then
            // reservation types 1 and 2.
            selectionArgs = new String[]{String.valueOf(0), String.valueOf(childMode), String.valueOf(1), String.valueOf(2)};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ReservationUri.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                fillReservationList(sink, cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
