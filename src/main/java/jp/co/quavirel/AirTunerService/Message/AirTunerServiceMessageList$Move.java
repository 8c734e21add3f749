package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids run from 13000 to 13026, and 13019 is not assigned here. PAUSE, PLAY, GET_PLAY_POSITION,
 * START_STREAMING, GET_LOGO and NOTIFY_GET_THUMBNAIL repeat names from Play, Channel and Record
 * with other ids, so qualify them by class.
 */
public class AirTunerServiceMessageList$Move {
   public static final int START_COPY 									 = 13000;
   public static final int GET_COPY_PROGRESS 	 			  = 13002;
   public static final int REMOVE_COPY_CONTENT 					 = 13003;
   public static final int REMOVE_COPY_CONTENT_LIST 		 = 13004;
   public static final int CLEAN_COPY_CONTENT_DIRECTORY = 13005;
   public static final int START_STREAMING 							= 13006;
   public static final int GET_PLAY_POSITION 					= 13007;
   public static final int PAUSE 													= 13008;
   public static final int PLAY 													= 13009;
   public static final int SET_LABEL 											  = 13011;
   public static final int SET_RESUME_POSITION 			  = 13010;
   public static final int UPDATE_COPY_CONTENT 			  = 13012;
   public static final int NOTIFY_UPDATE_COPY_CONTENT_LIST	= 13013;
   public static final int SET_PROTECTION 									= 13014;
   public static final int UPDATE_COPY_CONTENT_LIST = 13015;
   public static final int GET_LOGO 										 		= 13016;

   public static final int NOTIFY_GET_THUMBNAIL 														=	13017;
   public static final int GET_THUMBNAIL_LOCAL 															= 13018;
   public static final int REFRESH_COPY_CONTENTS_DIRECTORY = 13020;
   
   /**
    * Listed late but numbered 13001, between START_COPY and GET_COPY_PROGRESS.
    */
   public static final int CANCEL_COPY = 13001;
   public static final int CANCEL_REMOVE_COPY_CONTENT_LIST 					= 13026;
   public static final int CANCEL_UPDATE_COPY_CONTENT_LIST 					= 13025;
   public static final int GET_STORAGE_ID 																					= 13023;
   public static final int NOTIFY_UPDATE_COPY_CONTENT_DB 											= 13022;
   public static final int DURING_COPY_EXCLUSION 																				= 13021;
   public static final int CANCEL_GET_THUMBNAIL_LOCAL 															= 13024;
}
