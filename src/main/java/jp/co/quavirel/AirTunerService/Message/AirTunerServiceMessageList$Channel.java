package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids run from 2000 to 2013 with none skipped.
 */
public class AirTunerServiceMessageList$Channel {

   public static final int START_CHANNEL_SEARCH 					 = 2000;

   public static final int STOP_CHANNEL_SEARCH 					 	 = 2001;
   public static final int START_CHANNEL_SCAN 					 		 = 2002;
   public static final int STOP_CHANNEL_SCAN 					 		 = 2004;
   public static final int GET_CHANNEL_SCAN_PROGRESS 				 = 2003;
   public static final int NOTIFY_SELECT_CHANNEL 				  = 2006;
   public static final int SELECT_CHANNEL 							= 2005;
   public static final int IS_DONE_CHANNEL_SCAN 								= 2007;
   public static final int GET_AREA_INFO 							  = 2008;

   public static final int GET_CHANNEL_SCAN_PROGRESS_INFO 		 = 2009;
   public static final int NOTIFY_CHANNEL_SCAN_COMPLETE 	 = 2010;
   
   public static final int GET_LAST_CHANNEL 						= 2011;

   /**
    * Move.GET_LOGO has the same name but the id 13016, so refer to this one as Channel.GET_LOGO.
    */
   public static final int GET_LOGO 											= 2012;
   
   public static final int NOTIFY_GET_LOGO = 				 			 2013;
   // >> Messages ( 2000 ～ )

}
