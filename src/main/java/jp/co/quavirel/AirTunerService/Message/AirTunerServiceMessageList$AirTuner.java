package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids for this group run from 11000 to 11011 with none skipped. They are declared out of numeric
 * order, so check the whole list before adding 11012.
 */
public class AirTunerServiceMessageList$AirTuner {
   public static final int GET_AIRTUNER_CONNECTION_STATE 	= 11007;
   public static final int GET_AIRTUNER_LOG_LEVEL 			= 11008;
   public static final int GET_AIRTUNER_REMOTE_SETTINGS	= 11011;
   public static final int GET_AIRTUNER_TRANSCODE_SETTINGS	= 11004;
   public static final int GET_AIRTUNER_WIFI_INFO			= 11002;
   public static final int RESET_AIRTUNER					= 11000;
   public static final int SET_AIRTUNER_LOG_LEVEL			= 11009;
   public static final int SET_AIRTUNER_REMOTE_SETTINGS	= 11010;
   public static final int SET_AIRTUNER_TRANSCODE_SETTINGS	= 11003;
   public static final int SET_AIRTUNER_WIFI_INFO			= 11001;
   public static final int START_GET_PROGRAM_SCHEDULE_FORCED= 11005;
   public static final int STOP_GET_PROGRAM_SCHEDULE_FORCED = 11006;

}
