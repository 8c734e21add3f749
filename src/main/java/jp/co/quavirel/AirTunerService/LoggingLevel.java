package jp.co.quavirel.AirTunerService;

public class LoggingLevel {

	/**
	 * Retrieve loggingLevel.
	 * 
	 * @param none.
	 * @return LoggingLevelT loggingLevel.
	 * @see LoggingLevelT
	 */
	public LoggingLevelT getLoggingLevel() {
		return loggingLevel_;
	}

	/**
	 * Setting loggingLevel.
	 * 
	 * @param loggingLevel
	 *            LoggingLevelT loggingLevel.
	 * @return none.
	 * @see LoggingLevelT
	 */
	public void setLoggingLevel(LoggingLevelT loggingLevel) {
		loggingLevel_ = loggingLevel;
	}

	// =========================================
	// Member Variables
	// =========================================
	private LoggingLevelT loggingLevel_;

	/*
	 * @var LOGGING_LEVEL_OFF : Logging OFF.
	 * 
	 * @var LOGGING_LEVEL_WO_PRIVACY : Logging Without Privacyt.
	 * 
	 * @var LOGGING_LEVEL_ALL : Logging ALL.
	 */
	public enum LoggingLevelT {
		/**
		 * The numeric values are the ones exchanged through toValue and fromValue. Changing them
		 * changes the mapping on both sides.
		 */
		LOGGING_LEVEL_OFF(0), LOGGING_LEVEL_WO_PRIVACY(1), LOGGING_LEVEL_ALL(2);

		private int mValue;

		private LoggingLevelT(int value) {
			mValue = value;
		}

		/**
		 * Any value that matches no constant, such as 7 or -1, falls back to LOGGING_LEVEL_OFF.
		 * The loop never breaks early, but the values are distinct, so at most one constant
		 * matches.
		 */
		public static LoggingLevelT fromValue(int value) {
			// Set the default value.
			LoggingLevelT types = LoggingLevelT.LOGGING_LEVEL_OFF;

			for (LoggingLevelT type : LoggingLevelT.values()) {
				if (type.toValue() == value) {
					types = type;
				}
			}

			return types;
		}

		public int toValue() {
			return mValue;
		}
	}
}
