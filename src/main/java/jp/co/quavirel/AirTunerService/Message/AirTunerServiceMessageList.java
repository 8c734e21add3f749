/*
 * Defines the integer message ids exchanged with the tuner service, sorted into nested static
 * classes that each own one block of numbers: Service 1000s, Channel 2000s, Tuner 3000s and so on
 * up to Move 13000s. Because the blocks don't overlap, an id's thousands part tells which group it
 * belongs to; for example 9004 falls in Record. Negative error codes and firmware download states
 * sit alongside them. Small enums convert between int values and constants with a
 * fromValue/toValue pair. Each fromValue scans all constants and falls back to a fixed default
 * when nothing matches.
 */
package jp.co.quavirel.AirTunerService.Message;

/**
 * Holds the message id groups as nested classes. Only ErrorCode and the two firmware classes take
 * an instance of it in their constructors.
 */
public class AirTunerServiceMessageList {

/**
 * Ids for device-level settings, in the range 11000 to 11011. They are declared out of numeric
 * order, so before adding an id, check the whole block for a clash rather than just the last line.
 */
public static class AirTuner {
   public static final int GET_AIRTUNER_CONNECTION_STATE 	= 11007;
   public static final int GET_AIRTUNER_LOG_LEVEL 			= 11008;
   public static final int GET_AIRTUNER_REMOTE_SETTINGS	= 11011;
   public static final int GET_AIRTUNER_TRANSCODE_SETTINGS	= 11004;
   public static final int GET_AIRTUNER_WIFI_INFO			= 11002;
   public static final int RESET_AIRTUNER					= 11000;
   public static final int SET_AIRTUNER_LOG_LEVEL			= 11009;
   public static final int SET_AIRTUNER_REMOTE_SETTINGS	= 11010;
   public static final int SET_AIRTUNER_TRANSCODE_SETTINGS	= 11003;
   public static final int SET_AIRTUNER_WIFI_INFO			= 11001;
   /**
    * The forced start and stop pair uses 11005 and 11006. These are separate numbers from the
    * Program block's schedule start and stop ids (5002 and 5003), so the two groups cannot be
    * swapped for each other.
    */
   public static final int START_GET_PROGRAM_SCHEDULE_FORCED= 11005;
   public static final int STOP_GET_PROGRAM_SCHEDULE_FORCED = 11006;

}

/**
 * Broadcast-related ids, a contiguous run from 4000 to 4011. Ids with a NOTIFY prefix share the
 * same numbering space as request ids.
 */
public static class Broadcasting  {

   /**
    * The declaration order differs from the numbering: 4001 is declared after 4003. Only the
    * values matter to anything comparing ids.
    */
   public static final int NOTIFY_ARIB_ERROR							=	4000;
   public static final int GET_BROADCAST_REFERENCE_TIME		= 	4002;
   public static final int GET_BOARD_INFO									= 	4003;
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

/**
 * Channel ids run from 2000 to 2013. This class also nests the two enums used as parameters for
 * stopping a scan and for choosing a search direction.
 */
public static class Channel {

   public static final int START_CHANNEL_SEARCH 					 = 2000;

   public static final int STOP_CHANNEL_SEARCH 					 	 = 2001;
   public static final int START_CHANNEL_SCAN 					 		 = 2002;
   /**
    * STOP_CHANNEL_SCAN is 2004, while the progress query declared after it is 2003. Keep the
    * numbers, not the line order, unique.
    */
   public static final int STOP_CHANNEL_SCAN 					 		 = 2004;
   public static final int GET_CHANNEL_SCAN_PROGRESS 				 = 2003;
   public static final int NOTIFY_SELECT_CHANNEL 				  = 2006;
   /**
    * SELECT_CHANNEL (2005) is the request, and NOTIFY_SELECT_CHANNEL (2006) is declared just above
    * it with the next number.
    */
   public static final int SELECT_CHANNEL 							= 2005;
   public static final int IS_DONE_CHANNEL_SCAN 								= 2007;
   public static final int GET_AREA_INFO 							  = 2008;

   public static final int GET_CHANNEL_SCAN_PROGRESS_INFO 		 = 2009;
   public static final int NOTIFY_CHANNEL_SCAN_COMPLETE 	 = 2010;
   
   public static final int GET_LAST_CHANNEL 						= 2011;

   /**
    * Move also declares a GET_LOGO, but with 13016. Callers must qualify the name with the nested
    * class, because an unqualified static import of both would be ambiguous.
    */
   public static final int GET_LOGO 											= 2012;
   
   public static final int NOTIFY_GET_LOGO = 				 			 2013;
   // >> Messages ( 2000 ～ )


public enum ChannelScanStopType {
   /**
    * Wire values are 0 for CANCEL and 1 for STOP.
    */
   CANCEL(0), STOP(1);

   /**
    * The int sent or received for this constant, fixed per constant by the constructor and read
    * back through toValue.
    */
   private final int mValue;

   ChannelScanStopType(int value){
      mValue = value;
   }

	/**
	 * Starts from CANCEL and walks every constant, replacing the result only when toValue equals
	 * the argument. The values are distinct, so at most one replaces it. For example, fromValue(1)
	 * gives STOP, while fromValue(7) or fromValue(-1) falls through to CANCEL, so a bad value is
	 * never reported as an error.
	 */
	public static ChannelScanStopType fromValue(int value) {
		ChannelScanStopType chScanStopType = ChannelScanStopType.CANCEL;
		for(ChannelScanStopType type : ChannelScanStopType.values()) {
			chScanStopType = (type.toValue() == value) ? type : chScanStopType;
		}
		return chScanStopType;
	}
	
	public int toValue() {
		return mValue;
	}
}

/**
 * The two search directions map to 0 and 1; the constant is spelled FOWARD.
 */
public enum ChannelSearchDirection {
   FOWARD(0), BACKWARD(1);

   private final int mValue;

   ChannelSearchDirection(int value) {
      this.mValue = value;
   }

	/**
	 * Same scan as ChannelScanStopType, with FOWARD as the fallback. fromValue(1) gives BACKWARD,
	 * and any value other than 0 or 1 yields FOWARD.
	 */
	public static ChannelSearchDirection fromValue(int value) {
		ChannelSearchDirection chSearchDirection = FOWARD;
		for(ChannelSearchDirection data : ChannelSearchDirection.values()) {
			chSearchDirection = (data.toValue() == value) ? data : chSearchDirection;
		}
		return chSearchDirection;
	}

	public int toValue() {
		return mValue;
	}
}
}

/**
 * Negative codes from -1000 to -1009. They don't overlap the firmware update codes, so one int
 * result can be tested against both classes.
 */
public static class ErrorCode {
    /** Error code */
    public static final int CLOUD_TUNER_ERROR_ABORT = -1009;
    public static final int NOT_CONNECTED = -1000;
    public static final int PAIRING_FAILED = -1001;
    public static final int START_ERROR_CANNOT_CONNECT = -1003;
    public static final int START_ERROR_CANNOT_FIND = -1004;
    public static final int START_ERROR_INVALID_NETWORK = -1008;
    public static final int START_ERROR_UNKNOWN = -1002;
    public static final int OPEN_TUNNEL_ERROR_UNKNOWN = -1005;
    public static final int OPEN_TUNNEL_ERROR_CANNOT_USE = -1006;
    public static final int OPEN_TUNNEL_ERROR_CANNOT_FIND = -1007;

   /**
    * Package-private and final, set only by the constructor. The static codes themselves don't
    * need an instance.
    */
   final AirTunerServiceMessageList messageList;

   public ErrorCode(AirTunerServiceMessageList l) {
      messageList = l;
   }

}

/**
 * Firmware Download state
 */
public static class FirmwareDownloadState {
	/**
	 * Back-reference set once by the constructor, as in ErrorCode; the state constants are static
	 * and usable without it.
	 */
	final AirTunerServiceMessageList messageList;
    /** Firmware downloading */
   public static final int FW_DOWNLOADING_STATE = 1;
    /** Error. Failed to download firmware */
   public static final int FW_DOWNLOAD_ERROR_STATE = -1;
   /**
    * States are numbered -1 for error, 0 for idle, 1 for downloading and 2 for waiting on a
    * trigger. A negative value is therefore the only failure state in this set.
    */
   public static final int FW_DOWNLOAD_IDLE_STATE = 0;
   public static final int FW_DOWNLOAD_WAIT_TRIGGER_STATE = 2;

   public FirmwareDownloadState(AirTunerServiceMessageList l) {
      messageList = l;
   }
}

/**
 * Update failure codes, all negative, between -2130705631 and -2130705614. They are far below the
 * -1000 to -1009 range of ErrorCode, so the two sets can't collide.
 */
public static class FirmwareUpdateErrorCode {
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
   /**
    * Zero is the only non-negative value here, so a result can be tested as success versus failure
    * by comparing it with zero.
    */
   public static final int FW_UPDATE_SUCCESS = 0;

	final AirTunerServiceMessageList messageList;
	public FirmwareUpdateErrorCode(AirTunerServiceMessageList l){
		messageList = l;
	}

}

/**
 * Ids for a tuner attached locally, using 12000 and 12001.
 */
public static class LocalTuner {

   public static final int GET_ANNTENA_INTENSITY_STRING 	= 12000;
   public static final int SET_CHANNEL_LIST 				= 12001;

}

/**
 * Ids for copied content and its playback, spread over 13000 to 13026. CANCEL_COPY (13001) is
 * declared further down than its number suggests.
 */
public static class Move {
   public static final int START_COPY 									 = 13000;
   public static final int GET_COPY_PROGRESS 	 			  = 13002;
   public static final int REMOVE_COPY_CONTENT 					 = 13003;
   public static final int REMOVE_COPY_CONTENT_LIST 		 = 13004;
   public static final int CLEAN_COPY_CONTENT_DIRECTORY = 13005;
   /**
    * PAUSE, PLAY, START_STREAMING and GET_PLAY_POSITION repeat names used in Play but with
    * different numbers (13006 versus 10005 for START_STREAMING). The enclosing class decides which
    * one is sent.
    */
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
   
   public static final int CANCEL_COPY = 13001;
   public static final int CANCEL_REMOVE_COPY_CONTENT_LIST 					= 13026;
   public static final int CANCEL_UPDATE_COPY_CONTENT_LIST 					= 13025;
   public static final int GET_STORAGE_ID 																					= 13023;
   public static final int NOTIFY_UPDATE_COPY_CONTENT_DB 											= 13022;
   public static final int DURING_COPY_EXCLUSION 																				= 13021;
   public static final int CANCEL_GET_THUMBNAIL_LOCAL 															= 13024;
}

/**
 * Output ids run contiguously from 7000 to 7013. The class also holds enums for aspect ratio,
 * audio multiplex and playback quality.
 */
public static class Output {
   public static final int NOTIFY_COMPONENT_INFO_UPDATED = 7000;
   public static final int SET_VIDEO_OUTPUT = 		7001;
   public static final int SET_VIDEO_OUTPUT_POSITION = 7002;
   public static final int SET_AUDIO_OUTPUT = 			7003;
   public static final int SET_AUDIO_MULTIPLEX = 		7004;
   public static final int SET_SUBTITLE_OUTPUT_POSITION=7005;
   public static final int SET_SUBTITLE_OUTPUT = 		7006;
   public static final int NOTIFY_PREVIEW_ERROR = 		7007;
   public static final int SET_TEXTSUPER_OUTPUT = 		7008;
   public static final int SET_TEXTSUPER_OUTPUT_POSITION=7009;
   public static final int NOTIFY_FIRST_FRAME_DISPLAYED=7010;
   public static final int NOTIFY_VIDEO_ASPECTRATIO_CHANGED=7011;

   public static final int NOTIFY_PLAYBACK_QUALITY_CHANGED=7012;
   public static final int NOTIFY_FIRST_AUDIO_RENDERED=7013;

/**
 * Wire values are 0 for 4:3 and 1 for 16:9.
 */
public enum AspectRatioType {
	ASPECT_RATIO_4x3(0), ASPECT_RATIO_16x9(1) ;
	
   private final int mValue;

   AspectRatioType(int value) {
      mValue = value;
   }

	/**
	 * The scan falls back to ASPECT_RATIO_4x3. fromValue(1) gives ASPECT_RATIO_16x9, and
	 * fromValue(2) gives ASPECT_RATIO_4x3.
	 */
	public static AspectRatioType fromValue(int value) {
		AspectRatioType aspRatioType = ASPECT_RATIO_4x3;
		for(AspectRatioType data : AspectRatioType.values()) {
			aspRatioType = (data.toValue() == value) ? data : aspRatioType;
		}
		return aspRatioType;
	}
	
	public int toValue() {
		return mValue;
	}
};

/**
 * MAIN, SUB and DUAL map to 0, 1 and 2.
 */
public enum AudioMultiplexType {
	MAIN(0), SUB(1), DUAL(2);
	
   private final int mValue;

   AudioMultiplexType(int value){
      mValue = value;
   }

	/**
	 * The fallback is MAIN. For example, fromValue(2) gives DUAL, and fromValue(5) gives MAIN.
	 */
	public static AudioMultiplexType fromValue(int value) {
		AudioMultiplexType audioMultiplexType = MAIN;
		for(AudioMultiplexType data : AudioMultiplexType.values()) {
			audioMultiplexType = (data.toValue() == value) ? data : audioMultiplexType;
		}
		return audioMultiplexType;
	}
	
	public int toValue() {
		return mValue;
	}
};

/**
 * The quality levels map to 0 through 4, in declaration order.
 */
public enum PlaybackQualityType {
	GOOD(0), BAD1(1), BAD2(2),BAD3(3),BAD4(4);
	
   private final int mValue;

   PlaybackQualityType(int value){
      mValue = value;
   }

	/**
	 * Unlike the other enums here, the fallback is the last constant, BAD4, not the first.
	 * fromValue(0) gives GOOD, but fromValue(9) or fromValue(-1) gives BAD4.
	 */
	public static PlaybackQualityType fromValue(int value) {
		PlaybackQualityType playbackQualityType = BAD4;
		for(PlaybackQualityType data : PlaybackQualityType.values()) {
			playbackQualityType = (data.toValue() == value) ? data : playbackQualityType;
		}
		return playbackQualityType;
	}
	
	public int toValue() {
		return mValue;
	}
};
}

/**
 * Playback ids from 10000 to 10009. START_STREAMING (10005) is declared after STOP_STREAMING
 * (10006).
 */
public static class Play {
   public static final int SEEK = 10000;
   public static final int SKIP_PLAY = 10001;
   public static final int PAUSE = 10002;
   public static final int PLAY = 10003;
   public static final int GET_PLAY_POSITION = 10004;

   public static final int STOP_STREAMING = 10006;
   public static final int START_STREAMING = 10005;
   public static final int NOTIFY_END_OF_STREAM = 10007;
   public static final int NOTIFY_START_OF_STREAM = 10008;
   public static final int GET_AIRTUNER_SYSTEM_TIME = 10009;

}

/**
 * Preview ids 6000 to 6002 cover setting, initializing and finalizing the preview.
 */
public static class Preview {
   public static final int SET_PREVIEW = 6000;
   public static final int INITIALIZE_PREVIEW = 6001;
   public static final int FINALIZE_PREVIEW = 6002;

}

/**
 * Program and schedule ids lie between 5000 and 5013. The all-program schedule start and stop use
 * 5006 and 5007, separate from the single-schedule pair 5002 and 5003.
 */
public static class Program {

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

/**
 * Recording ids run contiguously from 9000 to 9021. Several come as a request and a NOTIFY partner
 * with adjacent numbers, such as 9010 and 9011 for thumbnails.
 */
public static class Record {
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

/**
 * Reservation ids 8000 to 8012. The list operations (8010 to 8012) are numbered apart from the
 * single-item ADD_RESERVATION (8003).
 */
public static class Reserve {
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

/**
 * Connection, firmware and device-state ids from 1000 to 1034. AUTHENTICATE_PAIRING (1013) and
 * CANCEL_UPDATE_FIRMWARE (1022) are declared at the end, so scan the whole class when choosing a
 * new number.
 */
public static class Service {
   public static final int CONNECT_DB = 1000;
   public static final int SET_TIMEOUT = 1001;
   public static final int DISCONNECT_DEVICE = 1002;
   public static final int CONNECT_DEVICE = 1003;
   public static final int REGISTER_NOTIFY_MESSAGE_RECEIVER = 1004;
   public static final int UNREGISTER_NOTIFY_MESSAGE_RECEIVER = 1005;
   public static final int GET_DEVICE_INFO = 1006;
   public static final int GET_INTERFACE_VERSION = 1007;
   public static final int NOTIFY_CONNECT_DEVICE = 1008;
   public static final int NOTIFY_DISCONNECT_DEVICE = 1009;
   public static final int CHECK_UPDATE_FIRMWARE = 1010;
   public static final int UPDATE_FIRMWARE = 1011;
   public static final int TERMINATE_SERVICE = 1014;
   public static final int COPY_FIRMWARE_TO_LOCAL = 1016;
   public static final int FORMAT_DRIVE = 1017;

   public static final int NOTIFY_UPDATE_TUNER_INFO = 1018;

   public static final int NOTIFY_TUNER_FOUND = 1019;
   public static final int IS_CONNECTED_DEVICE = 1015;
   public static final int NOTIFY_HDMI_CONNECTION_CHANGED = 1020;
   public static final int IS_CONNECTED_HDMI = 1021;
   /**
    * This completion notice is 1012, placed among the 1020s in the listing.
    */
   public static final int NOTIFY_UPDATE_FIRMWARE_COMPLETE  = 1012;

   public static final int NOTIFY_BLUETOOTH_CONNECTION_CHANGED = 1023;
   public static final int IS_CONNECTED_BLUETOOTH = 1024;
   public static final int IS_CERTIFICATED_YBB = 1025;
   public static final int START_UPDATE_CACHE = 1026;
   public static final int NOTIFY_INIT_CLOUDTUNER = 1027;
   public static final int NOTIFY_START_CONNECT = 1028;
   public static final int NOTIFY_USB_AUDIO_CONNECTION_CHANGED = 1029;
   public static final int IS_CONNECTED_USB_AUDIO = 1030;
   public static final int TRIGGER_UPDATE_FIRMWARE = 1031;
   public static final int ASK_FIRMWARE_UPDATE_STATE = 1032;
   public static final int START_DOWNLOAD_FW_INFO = 1033;
   public static final int NOTIFY_COMPLETE_DOWNLOAD_FW_INFO = 1034;

   public static final int AUTHENTICATE_PAIRING = 1013;
   public static final int CANCEL_UPDATE_FIRMWARE = 1022;
}

// < Group Name >					  < Start Message Id >
// チューナー系メッセージ				 3000 ～

// Messages ( 3000 ～ )
public static class Tuner {

   /**
    * Tuner, CAS and parental-setting ids within 3000 to 3012. GET_CAS_INFO (3000) is declared
    * after 3001.
    */
   public static final int NOTIFY_ICCARD_INFO_UPDATED = 3001;
   public static final int GET_CAS_INFO = 3000;
   public static final int ATTENUATOR_SETTING = 3002;
   public static final int ANTENNA_POWER_SETTING = 3003;
   public static final int GET_RECEIVE_LEVEL = 3004;
   public static final int NOTIFY_ANTTENA_PICTLEVEL_CHANGE = 3006;
   public static final int SET_PARENTAL_PIN = 3007;
   public static final int GET_PARENTAL_PIN = 3008;
   public static final int CLEAR_PARENTAL_PIN = 3009;
   public static final int SET_PARENTAL_AGE = 3010;
   public static final int GET_PARENTAL_AGE = 3011;

   public static final int SET_PICTLEVEL_RANGE = 3012;

/**
 * BCAS maps to 0 and SOFTCAS to 1.
 */
public enum CasType {
	BCAS(0), SOFTCAS(1);
   private final int mValue;

   private CasType(int value) {
      mValue = value;
   }

	/**
	 * The fallback is BCAS. fromValue(1) gives SOFTCAS, while any other value, such as 3, gives
	 * BCAS.
	 */
	public static CasType fromValue(int value) {
		CasType casType = BCAS;
		for(CasType data : CasType.values()) {
			casType = (data.toValue() == value) ? data : casType;
		}
		return casType;
	}
	
	public int toValue() {
		return mValue;
	}	
}
}
}
