package jp.co.quavirel.AirTunerService.Message;

/**
 * Firmware Download state
 */
public class AirTunerServiceMessageList$FirmwareDownloadState {
	final AirTunerServiceMessageList messageList;
    /** Firmware downloading */
   public static final int FW_DOWNLOADING_STATE = 1;
    /** Error. Failed to download firmware */
   public static final int FW_DOWNLOAD_ERROR_STATE = -1;
   /**
    * Idle is 0 and only the error state is negative, so a sign test separates failure from the
    * other states.
    */
   public static final int FW_DOWNLOAD_IDLE_STATE = 0;
   /**
    * Numbered 2, which comes after downloading at 1.
    */
   public static final int FW_DOWNLOAD_WAIT_TRIGGER_STATE = 2;

   public AirTunerServiceMessageList$FirmwareDownloadState(AirTunerServiceMessageList l) {
      messageList = l;
   }
}
