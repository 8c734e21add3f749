package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids run from 8000 to 8012 with none skipped. ADD_RESERVATION is 8003 although it is listed after
 * remove, update and notify.
 */
public class AirTunerServiceMessageList$Reserve {
   public static final int REMOVE_RESERVATION = 8000;
   public static final int UPDATE_RESERVATION = 8001;    
   public static final int NOTIFY_UPDATE_RESERVATION_STATE = 8002;
   public static final int ADD_RESERVATION = 8003;  

   public static final int NOTIFY_UPDATE_RESERVATION_INFO = 8004;
   public static final int NOTIFY_CONTENTPROVIDER_GET_RESERVATION_INFO_COMPLETE = 8005;
   public static final int GET_ICOMMAND_SETTINGS = 8006;
   public static final int SET_ICOMMAND_SETTINGS = 8007;
   public static final int TEST_ICOMMAND = 8008;
   public static final int TEST_RESERVATION = 8009;
   public static final int ADD_RESERVATION_LIST = 8010;
   public static final int CANCEL_ADD_RESERVATION_LIST  = 8011;
   public static final int TEST_RESERVATION_LIST = 8012;
  
}
