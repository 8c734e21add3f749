package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids run from 5000 to 5013. No constant in this class uses 5008, so NOTIFY_EPG_SCAN_COMPLETE sits
 * at 5009.
 */
public class AirTunerServiceMessageList$Program {

   public static final int GET_CURRENT_PROGRAM_INFO = 5000;
   public static final int GET_NEXT_PROGRAM_INFO = 5001;  
   public static final int START_GET_PROGRAM_SCHEDULE = 5002;

   public static final int STOP_GET_PROGRAM_SCHEDULE = 5003;
   public static final int NOTIFY_UPDATE_PRESENT_PROGRAM_INFO = 5004;
   public static final int NOTIFY_UPDATE_PROGRAM_SCHEDULE_INFO = 5005;
   public static final int START_GET_ALL_PROGRAM_SCHEDULE = 5006;

   public static final int STOP_GET_ALL_PROGRAM_SCHEDULE = 5007;
   public static final int NOTIFY_EPG_SCAN_COMPLETE  = 5009;

   public static final int NOTIFY_CONTENTPROVIDER_GET_EVENT_INFO_COMPLETE = 5010;
   public static final int GET_EPG_SCAN_PROGRESS_INFO = 5011;
   public static final int START_EPG_SCAN = 5012;
   public static final int STOP_EPG_SCAN = 5013;
}
