package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids run from 9000 to 9021 with no gap.
 */
public class AirTunerServiceMessageList$Record {
   public static final int PRESTART_RECORD 	= 9000;
   public static final int START_RECORD 	 	=	9001;
   public static final int STOP_RECORD 			= 9002;
   public static final int NOTIFY_RECORD_PRESTART 	= 9003;

   public static final int NOTIFY_RECORD_START = 9004;
   public static final int NOTIFY_RECORD_STOP 	= 9005;
   public static final int REMOVE_RECORD_CONTENT 	=	9006;
   public static final int UPDATE_RECORD_CONTENT 	= 9007;
   public static final int NOTIFY_UPDATE_RECORD_CONTENT = 9008;

   public static final int NOTIFY_CONTENTPROVIDER_GET_RECORD_CONTENT_COMPLETE 	= 9009;

   public static final int GET_THUMBNAIL 	  = 9010;
   /**
    * This one is 9011. Move has a constant with the same name at 13017, so the class name decides
    * which is meant.
    */
   public static final int NOTIFY_GET_THUMBNAIL =	9011;
   public static final int GET_RECORDED_SIZE 		= 9012;
   public static final int UPDATE_RECORD_CONTENT_LIST 	 = 9013;

   public static final int CANCEL_UPDATE_RECORD_CONTENT_LIST = 9014;
   public static final int REMOVE_RECORD_CONTENT_LIST 	= 9015;
   public static final int CANCEL_REMOVE_RECORD_CONTENT_LIST =	9016;
   public static final int IS_SAVED_RECORD_CONTENT 	= 9017;

   public static final int SET_SAVED_RECORD_CONTENT_FLAG = 9018;
   public static final int NOTIFY_UPDATE_RECORD_CONTENT_LIST	=	9019;
   public static final int GET_COPY_COUNT_LIST 				= 9020;
   public static final int IS_RECORD_CONTENT_EXIST = 9021;


}
