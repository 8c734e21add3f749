package jp.quavirel.stationtv.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils
{
	/**
	 * 日本時間（GMT+9）のカレンダー取得
	 *
	 * @return カレンダー
	 */
	public static final Calendar getJapanCalendar() {
		final Calendar calendar = Calendar.getInstance();
		// A fixed +9 offset with no daylight saving, independent of the device time zone.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		return calendar;
	}

	/**
	 * 指定した日時の曜日を取得する。
	 *
	 * @param time 日時(Unix時間)
	 *  - 日本標準時で指定する事。ローカルタイムでない所に注意
	 * @return 曜日
	 */
	public static final int getDayOfWeek(long time) {
		final Calendar calendar = getJapanCalendar();
		// Despite the javadoc, time is in milliseconds.
		calendar.setTimeInMillis(time);
		// Returns 0 for Sunday through 6 for Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	/**
	 * 日付フォーマットクラス取得
	 *
	 * @param _form フォーマット形式
	 * @return SimpleDateFormat 日付フォーマットクラス（日本標準時）
	 */
	public static final SimpleDateFormat getTimeFormat(String _form) {
		// Each call creates a new SimpleDateFormat, so no instance is shared between threads.
		SimpleDateFormat format = new SimpleDateFormat(_form, Locale.JAPANESE);
		format.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		return format;
	}

	/**
	 * 日時フォーマット変換
	 *
	 * @param _form フォーマット形式
	 * @param time ミリ秒
	 * @return String 日本標準時でのフォーマット結果
	 */
	public static final String formatDate(String _form, long time) {
		// The Calendar zone does not matter; the format's GMT+9 zone decides the output.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);

		return getTimeFormat(_form).format(calendar.getTime());
	}

	/**
	 * 時間帯フォーマット取得
	 *
	 * @param from     開始時間(Unix時間段ミリ秒)
	 * @param to       終了時間(Unix時間段ミリ秒)
	 * @return String  時間帯（フォーマット：時間:分 - 時間:分、0の時刻は空文字）
	 */
	public static final String formatTimeRange(long from, long to) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formCal = getTimeFormat("HH:mm");
		String fromDate = "";
		String toDate = "";
		// A zero time is treated as unset and printed as empty, so passing from=0 gives " -
		// 21:00".
		if (0 != from) {
			// 分より細かい部分を四捨五入して時間をセットし、時刻表記に変換
			calendar.setTimeInMillis( (Math.round(from / 60000.0) * 60000) );
			fromDate = formCal.format(calendar.getTime());
		}
		if (0 != to) {
			// 分より細かい部分を四捨五入して時間をセットし、時刻表記に変換
			calendar.setTimeInMillis( (Math.round(to / 60000.0) * 60000) );
			toDate = formCal.format(calendar.getTime());
		}
		return fromDate + " - " + toDate;
	}
}
