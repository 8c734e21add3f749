package jp.co.quavirel.database;

import android.net.Uri;

/**
 * コピーコンテンツ用 DB の URI を定義するクラス。
 */
public class CopyContentUri {
	/**
	 * Authority and path of the copycontent table exposed through the provider.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://stationmobile2_ybb.airtunerSv.provider/copycontent");
}
