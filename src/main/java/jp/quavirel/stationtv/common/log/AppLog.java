package jp.quavirel.stationtv.common.log;

import android.util.Log;

/**
 * アプリのログ出力です。<br>
 * The app's log output, written to android.util.Log under the app name.<br>
 */
public class AppLog {

	/** Debug and log lines are written only when the app is debuggable. */
	private static boolean debuggable = false;

	/** The tag of lines written without their own tag. */
	private static String appName = "AppLog";

	/** The lowest android.util.Log priority written (2 = Log.VERBOSE). */
	private static int logFlags = Log.VERBOSE;

	public static void setDebuggable(boolean value) {
		debuggable = value;
	}

	public static void setAppName(String name) {
		appName = name;
	}

	public static void setLogFlags(int flags) {
		logFlags = flags;
	}

	/** Writes a thrown exception with its stack trace. */
	public static void write(Throwable thrown) {
		// Errors and write() lines ignore debuggable. Only the logFlags threshold in println() can
		// drop them.
		println(Log.ERROR, appName, Log.getStackTraceString(thrown));
	}

	/** Writes a formatted line whether or not the app is debuggable. */
	public static void write(String format, Object... args) {
		println(Log.INFO, appName, format(format, args));
	}

	/** Writes a formatted debug line. */
	public static void log(String format, Object... args) {
		// A debug line needs both debuggable and a logFlags threshold at or below Log.DEBUG (3).
		if (debuggable) println(Log.DEBUG, appName, format(format, args));
	}

	public static void debug(String msg) {
		debug(appName, msg);
	}

	public static void debug(String tag, String msg) {
		if (debuggable) println(Log.DEBUG, tag, msg);
	}

	public static void info(String msg) {
		println(Log.INFO, appName, msg);
	}

	public static void error(String msg) {
		error(appName, msg);
	}

	public static void error(String tag, String msg) {
		println(Log.ERROR, tag, msg);
	}

	private static String format(String format, Object... args) {
		// With no args the text is returned untouched, so a '%' in a plain message is not read as
		// a format specifier.
		return (args == null || args.length == 0) ? format : String.format(format, args);
	}

	private static void println(int priority, String tag, String msg) {
		// Priorities are ordered VERBOSE 2 to ERROR 6. For example, setLogFlags(Log.WARN) drops
		// DEBUG (3) and INFO (4) lines and keeps ERROR (6). A null message is written as the text
		// "null".
		if (priority >= logFlags) Log.println(priority, tag, String.valueOf(msg));
	}
}
