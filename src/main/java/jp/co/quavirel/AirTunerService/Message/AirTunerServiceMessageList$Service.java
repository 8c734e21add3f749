package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids 1000 to 1034 are all taken, partly out of order, so the next free id is 1035.
 */
public class AirTunerServiceMessageList$Service {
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

   /**
    * Declared last but numbered 1013 and 1022, filling the gaps left above. A new constant reusing
    * either value would alias a different message.
    */
   public static final int AUTHENTICATE_PAIRING = 1013;
   public static final int CANCEL_UPDATE_FIRMWARE = 1022;
}
