package jp.co.quavirel.AirTunerService;

/**
 * Holds the names of the two native libraries, so every caller uses the same strings.
 */
public class LocalTunerLibString {

	/**
	 * Retrieve LocalTunerControlLibString.
	 * 
	 * @param none.
	 * @return String LocalTunerControlLibString.
	 */
	public static String getLocalTunerControlLibString() {
		return LocalTunerControlLibString;
	}

	/**
	 * Retrieve LocalTunerStreamLibString.
	 * 
	 * @param none.
	 * @return String LocalTunerStreamLibString.
	 */
	public static String getLocalTunerStreamLibString() {
		return LocalTunerStreamLibString;
	}

	// =========================================
	// Member Variables
	// =========================================
	private static final String LocalTunerControlLibString = "stationtv_lt_sh_control";
	/**
	 * Library names without a "lib" prefix or extension, the form taken by System.loadLibrary.
	 */
	private static final String LocalTunerStreamLibString = "stationtv_lt_sh_stream";
}
