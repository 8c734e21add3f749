/*
 * Defines and migrates the SQLite database file "test.db" at schema version 4. onCreate builds all
 * ten tables in their version 4 layout when the file is new. onUpgrade brings an existing file
 * forward by running, oldest first, the feature helpers that cover the gap between the stored and
 * requested versions. The steps are recording columns for 1 to 2, DTCP columns plus the
 * copycontent table for 2 to 3, and search columns for 3 to 4. DbOperations builds a new helper
 * for every call, so whichever call opens the file first triggers creation or upgrade.
 */
package jp.co.quavirel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper を基底とするクラス。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// The file name and version are fixed here. When the stored version is lower than 4,
		// Android calls onUpgrade with both numbers. If this version is raised, onUpgrade needs
		// branches for each older version that can reach the new one.
		super(context, "test.db", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file does not yet exist, and it writes the final layout
		// directly, so none of the upgrade helpers run on a fresh install. A created database and
		// an upgraded one should end up with the same columns, so any schema change has to be made
		// here and in a helper.
		db.execSQL("create table areachannel(_id integer primary key autoincrement, stateName text, cityAreaName text, channelList text);");
		db.execSQL("create table channellist(_id integer primary key autoincrement, name text, channelList text);");
		db.execSQL("create table channel(_id integer primary key autoincrement, channelId string, frequency integer, channelNumber text, broadcastType integer, channelName text, channelNr integer, icon text, iconResolution text, networkID integer, transportStreamID integer, serviceID integer, serviceType integer, available integer, upnpRelationUri text, region text, area text, prefecture text, stationName text);");
		db.execSQL("create table reccontent(_id integer primary key autoincrement, objectId text, title text, contentUri text, serviceId integer, channelName text, channelNr integer, channelTableID text, genre1 integer, genre2 integer, genre3 integer, scheduledStartTime integer, scheduledEndTime integer, duration integer, description text, longDescription text, rating integer, videoComponentType integer, audioComponentType integer, captionInfo integer, caProgramInfo integer, caProgramInfoAvailable integer, copyCount integer, desiredRecordQuality text, protection integer, label text, recordingState integer, recordedState integer, viewingState integer, resumeOffset integer, startOffset integer, relationTag text, relationSiteUri text, thumbnail text, stationName text, fileType integer, fileSize integer, creationTime integer, recordedTotalSize integer, dtcpUrlList text, dtcpBitrateList text);");
		db.execSQL("create table reservation(_id integer primary key autoincrement, reservationID text, channelTableID text, eventID integer, title text, reservationType integer, protection integer, desiredRecordQuality text, scheduledStartDateTime integer, scheduledDuration integer, repeatDayOfTheWeek integer, totalDesiredRecordCount integer, timeMigration integer, scheduleState integer, currentRecordCount integer, failRecordCount integer, failRecordState integer, label text, upnpRelationUri text, duplicateWeekDay integer, isChild integer, caProgramInfo integer);");
		db.execSQL("create table event(_id integer primary key autoincrement, title text, channelTableID text, serviceID integer, eventID integer, genre1 integer, genre2 integer, genre3 integer, scheduledStartTime integer, scheduledEndTime integer, description text, longDescription text, rating integer, videoComponentType integer, audioComponentType integer, captionInfo integer, caProgramInfo integer, caProgramInfoAvailable integer, copyCount integer, eventShare integer, eventShareServiceID integer, eventShareEventID integer, searchTitle text, searchDescription text, searchLongDescription text);");
		db.execSQL("create table mail(_id integer primary key autoincrement, title text, date integer, description text, caBroadcasterGroupID integer, messageID integer, reading integer, upnpRelationUri text, objectId text);");
		db.execSQL("create table message(_id integer primary key autoincrement, title text, date integer, description text, reading integer, receiveMessageType integer, upnpRelationUri text, objectId text);");
		db.execSQL("create table recresult(_id integer primary key autoincrement, ReservationTitle text, failRecordState integer, channelName text, channelNumber integer, scheduledStartDateTime integer, scheduledDuration integer);");
		// This statement is the same as the copycontent statement in addDtcpColumns. Keep both in
		// step, because one builds the table on a fresh install and the other builds it on an
		// upgrade.
		db.execSQL("create table copycontent(_id integer primary key autoincrement, objectId text, dlnaObjectId text, serverId text, title text, contentUri text, serviceId integer, broadcastType integer, channelName text, channelNr integer, channelTableID text, genre1 integer, genre2 integer, genre3 integer, scheduledStartTime integer, scheduledEndTime integer, duration integer, description text, longDescription text, rating integer, videoComponentType integer, audioComponentType integer, captionInfo integer, caProgramInfo integer, caProgramInfoAvailable integer, copyCount integer, desiredRecordQuality text, copyQuality integer, protection integer, label text, recordingState integer, recordedState integer, viewingState integer, resumeOffset integer, startOffset integer, relationTag text, relationSiteUri text, thumbnail text, stationName text, fileType integer, fileSize integer, creationTime integer, recordedTotalSize integer, dtcpUrlList text, dtcpBitrateList text, inSdCard integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each branch tests an exact pair of old and new versions, and any pair not listed changes
		// nothing. For example, a version 2 file opened with version 4 matches the branch that
		// runs addDtcpColumns and then addSearchColumns.
		if ((oldVersion == 1) && (newVersion == 3)) {
			// The recording step runs before the DTCP step because addDtcpColumns places its
			// columns after recordedTotalSize and isChild, which addRecordingColumns adds.
			addRecordingColumns(db);
			addDtcpColumns(db);
		}
		else if ((oldVersion == 2) && (newVersion == 3)) {
			addDtcpColumns(db);
		}
		else if ((oldVersion == 1) && (newVersion == 2)) {
			addRecordingColumns(db);
		}
		else if ((oldVersion == 3) && (newVersion == 4)) {
			addSearchColumns(db);
		}
		else if ((oldVersion == 2) && (newVersion == 4)) {
			addDtcpColumns(db);
			addSearchColumns(db);
		}
		else if ((oldVersion == 1) && (newVersion == 4)) {
			addRecordingColumns(db);
			addDtcpColumns(db);
			addSearchColumns(db);
		}
	}
	
	/**
	 * DB アップグレード(録画関連)
	 */
	private void addRecordingColumns(SQLiteDatabase db) {
		// The steps from version 1 to 2 touch three tables: reccontent, reservation and event.
		// Each statement adds one column. A helper should run at most once per database, because
		// running it again would add columns that already exist.
		db.execSQL("alter table reccontent add column objectId integer after _id;");
		db.execSQL("alter table reccontent add column serviceId integer after contentUri;");
		db.execSQL("alter table reccontent add column viewingState integer after recordedState;");
		db.execSQL("alter table reccontent add column creationTime integer after fileSize;");
		db.execSQL("alter table reccontent add column recordedTotalSize integer after creationTime;");
		
		// Each added column names an earlier one as its position, so the order of these statements
		// within the helper matters.
		db.execSQL("alter table reservation add column reservationID text after _id;");
		db.execSQL("alter table reservation add column eventID integer after channelTableID;");
		db.execSQL("alter table reservation add column duplicateWeekDay after upnpRelationUri;");
		db.execSQL("alter table reservation add column isChild after duplicateWeekDay;");
		
		db.execSQL("alter table event add column serviceID integer after channelTableID;");
	}
	
	/**
	 * DB アップグレード(DTCP-IP関連)
	 */
	private void addDtcpColumns(SQLiteDatabase db) {
		// This step runs both on the 2 to 3 path and as part of the longer paths that end at
		// version 4.
		db.execSQL("alter table reccontent add column dtcpUrlList integer after recordedTotalSize;");
		db.execSQL("alter table reccontent add column dtcpBitrateList integer after dtcpUrlList;");
		
		db.execSQL("alter table reservation add column caProgramInfo after isChild;");
		
		// This is the only place on an upgrade path where the copycontent table is created. A
		// database that has been through this step must not run it again.
		db.execSQL("create table copycontent(_id integer primary key autoincrement, objectId text, dlnaObjectId text, serverId text, title text, contentUri text, serviceId integer, broadcastType integer, channelName text, channelNr integer, channelTableID text, genre1 integer, genre2 integer, genre3 integer, scheduledStartTime integer, scheduledEndTime integer, duration integer, description text, longDescription text, rating integer, videoComponentType integer, audioComponentType integer, captionInfo integer, caProgramInfo integer, caProgramInfoAvailable integer, copyCount integer, desiredRecordQuality text, copyQuality integer, protection integer, label text, recordingState integer, recordedState integer, viewingState integer, resumeOffset integer, startOffset integer, relationTag text, relationSiteUri text, thumbnail text, stationName text, fileType integer, fileSize integer, creationTime integer, recordedTotalSize integer, dtcpUrlList text, dtcpBitrateList text, inSdCard integer);");
	}
	
	/**
	 * DB アップグレード(検索機能関連)
	 */
	private void addSearchColumns(SQLiteDatabase db) {
		// These three columns take event from version 3 to 4. Each is placed after the column
		// added just before it.
		db.execSQL("alter table event add column searchTitle text after eventShareEventID;");
		db.execSQL("alter table event add column searchDescription text after searchTitle;");
		db.execSQL("alter table event add column searchLongDescription text after searchDescription;");
	}
}
