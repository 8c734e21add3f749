package jp.co.quavirel.AirTunerService.Message;

/**
 * Every error code lies between -2130705631 and -2130705614. FW_UPDATE_SUCCESS is the only zero
 * value here, so a result below 0 marks failure.
 */
public class AirTunerServiceMessageList$FirmwareUpdateErrorCode {
   public static final int FW_UPDATE_ERROR_BOARD_SCANNING = -2130705618;
   public static final int FW_UPDATE_ERROR_CHANNEL_SCANNING = -2130705620;
   public static final int FW_UPDATE_ERROR_EPG_SCANNING = -2130705619;
   public static final int FW_UPDATE_ERROR_FAIL_DOWNLOAD = -2130705631;
   public static final int FW_UPDATE_ERROR_FW_UPDATING = -2130705616;
   public static final int FW_UPDATE_ERROR_INTIALIZING = -2130705622;
   public static final int FW_UPDATE_ERROR_RECORDING = -2130705621;
   public static final int FW_UPDATE_ERROR_REC_PLAYING = -2130705617;
   public static final int FW_UPDATE_ERROR_REC_PREPARING = -2130705615;
   public static final int FW_UPDATE_ERROR_START_PLAYING = -2130705614;
   public static final int FW_UPDATE_SUCCESS = 0;

	final AirTunerServiceMessageList messageList;
	public AirTunerServiceMessageList$FirmwareUpdateErrorCode(AirTunerServiceMessageList l){
		messageList = l;
	}

}
