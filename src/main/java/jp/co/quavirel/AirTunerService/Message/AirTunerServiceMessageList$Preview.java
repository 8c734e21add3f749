package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids for this group start at 6000 and run to 6002.
 */
public class AirTunerServiceMessageList$Preview {
   public static final int SET_PREVIEW = 6000;
   public static final int INITIALIZE_PREVIEW = 6001;
   public static final int FINALIZE_PREVIEW = 6002;

}
