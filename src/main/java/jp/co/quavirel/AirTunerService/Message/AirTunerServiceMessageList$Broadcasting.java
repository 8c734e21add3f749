package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids run from 4000 to 4011, each used once.
 */
public class AirTunerServiceMessageList$Broadcasting  {

   public static final int NOTIFY_ARIB_ERROR							=	4000;
   public static final int GET_BROADCAST_REFERENCE_TIME		= 	4002;
   public static final int GET_BOARD_INFO									= 	4003;
   /**
    * This is numbered 4001 although it is declared after 4003. Only the value matters, not the
    * order of declaration.
    */
   public static final int NOTIFY_PARENTAL_INFO_UPDATED = 	4001;
	
   public static final int NOTIFY_UPDATE_BOARD_STATE = 			 	4004;
   public static final int NOTIFY_AUTO_MESSAGE_UPDATED = 		 	4005;
   public static final int GET_AUTO_MESSAGE = 										4006;
   public static final int NOTIFY_RECEIVER_MESSAGE_RECEIEVED = 	4007;
   public static final int NOTIFY_BROADCAST_MAIL_RECEIVED = 		4008;
   public static final int NOTIFY_CA_ALTERNATIVE = 						 		4009;
   public static final int SET_BROADCAST_MAIL_READ_FLAG = 		 	4010;
   public static final int SET_RECEIVER_MESSAGE_READ_FLAG = 	 	4011;
}
