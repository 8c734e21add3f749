package jp.quavirel.stationtv.util;

import android.util.Log;

/**
 * ログ出力用です。<br> 
 * Used to output logs.<br> 
 */
public class Logger {

	/**
	 * Always true here, so debug always writes.
	 */
	private static boolean enabled = true;
	
	/**
	 * デバッグ用です。<br>
	 * Used for debugging.<br> 
	 */
	public static void debug(String tag, String log) {
		if (Logger.isEnabled()) Log.d(tag, log);
	}

	/* --- */
	
	private static boolean isEnabled() { return (enabled); }

}
