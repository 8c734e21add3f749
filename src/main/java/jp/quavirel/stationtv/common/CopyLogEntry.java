/*
 * Holds one stored copy-log record, with its time in Unix seconds and its title and message text.
 * CopyLogManager fills the fields directly.
 */
package jp.quavirel.stationtv.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class CopyLogEntry {
	public static final Map<CopyLogEvent, Integer> messageIds = new CopyLogMessageMap();
	long date;
	String title;
	String message;
	private boolean enabled = false;
	
	public String formatDate() {
		Calendar cal = Calendar.getInstance();
		// The date is in seconds, so it is scaled to milliseconds; for example 1 becomes 1000 ms.
		cal.setTimeInMillis(date*1000l);
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分");
		return sdf.format(cal.getTime());
	}
	public void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}
	public String getMessage() {
		return message;
	}
}
