package jp.co.quavirel.database;

import android.net.Uri;

/**
 * 録画コンテンツ用 DB の URI を定義するクラス。
 */
public class RecContentUri {
	/**
	 * Authority and path of the reccontent table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://stationmobile2_ybb.airtunerSv.provider/reccontent");
}
