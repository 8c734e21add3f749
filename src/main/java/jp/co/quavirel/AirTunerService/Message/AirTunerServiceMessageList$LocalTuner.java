package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids for this group start at 12000, and both 12000 and 12001 are taken.
 */
public class AirTunerServiceMessageList$LocalTuner {

   public static final int GET_ANNTENA_INTENSITY_STRING 	= 12000;
   public static final int SET_CHANNEL_LIST 				= 12001;

}
