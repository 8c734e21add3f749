package jp.co.quavirel.database;

import android.net.Uri;

/**
 * 予約用 DB の URI を定義するクラス。
 */
public class ReservationUri {
	/**
	 * Authority and path of the reservation table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://stationmobile2_ybb.airtunerSv.provider/reservation");
}
