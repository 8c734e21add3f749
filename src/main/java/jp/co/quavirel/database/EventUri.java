package jp.co.quavirel.database;

import android.net.Uri;

/**
 * 番組情報用 DB の URI を定義するクラス。
 */
public class EventUri {
	/**
	 * Authority and path of the event table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://stationmobile2_ybb.airtunerSv.provider/event");
}
