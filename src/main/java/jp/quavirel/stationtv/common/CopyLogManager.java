/*
 * Stores up to 20 copy-log records in preferences under indexed keys, plus a count key. addCopyLog
 * turns an event into its message resource and appends it. When the log is full it first shifts
 * the records down so that the oldest one is dropped.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.quavirel.stationtv.airtuner.app.PreferenceNames;

public class CopyLogManager {
	public static List<CopyLogEntry> loadCopyLogs(Context _context) {
		List<CopyLogEntry> logs = new ArrayList<CopyLogEntry>();
		
		int count = PreferenceNames.getInt(_context, "preference_key_copy_log_count", 0);
		
		for(int i = 0; i < count; i++){
			CopyLogEntry newLog = new CopyLogEntry();
			// Date, title and message share one index suffix, so record i is read back from three
			// keys ending in i.
			newLog.date = PreferenceNames.getInt(_context, "preference_key_copy_log_date" + i, 0);
			newLog.title = PreferenceNames.getString(_context, "preference_key_copy_log_title" + i, null);
			newLog.message = PreferenceNames.getString(_context, "preference_key_copy_log_message" + i, null);
			logs.add(newLog);
		}
		return logs;
	}
	private static void saveCopyLog(Context _context, int _index, int date, String _title, String _message) {
		PreferenceNames.saveInt(_context, "preference_key_copy_log_date" + _index, date);
		PreferenceNames.saveString(_context, "preference_key_copy_log_title" + _index, _title);
		PreferenceNames.saveString(_context, "preference_key_copy_log_message" + _index, _message);
	}
	public static void addCopyLog(Context _context, CopyLogEvent _event) {
		int count = PreferenceNames.getInt(_context, "preference_key_copy_log_count", 0);
		
		// When full, it loads 20 records, removes record 0 and rewrites records 1 to 19 into slots
		// 0 to 18. The new entry then goes into slot 19 and the count stays 20.
		if(count >= 20) {
			// １つずらして古いデータは削除
			List<CopyLogEntry> logs = loadCopyLogs(_context);
			logs.remove(0);
			for(int i = 0; i < logs.size(); ++i) {
				saveCopyLog(_context, i, (int)logs.get(i).date, logs.get(i).title, logs.get(i).message);
			}
			count = 19;
		}
		// Stored as whole seconds cast to int, which matches the seconds-based formatDate in
		// CopyLogEntry.
		long now =  System.currentTimeMillis() / 1000;
		
		// Events missing from the map are neither written nor counted.
		if(CopyLogEntry.messageIds.containsKey(_event)) {
			saveCopyLog(_context, count, (int)now , "", _context.getString(CopyLogEntry.messageIds.get(_event)));
			PreferenceNames.saveInt(_context, "preference_key_copy_log_count", ++count);
		}
	}
}
