package jp.co.quavirel.AirTunerService.Message;

/**
 * All codes are negative, from -1009 to -1000, and each is distinct.
 */
public class AirTunerServiceMessageList$ErrorCode {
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
    * Nothing in this class reads this field. The static codes need no instance, but constructing
    * one still needs an outer list.
    */
   final AirTunerServiceMessageList messageList;

   public AirTunerServiceMessageList$ErrorCode(AirTunerServiceMessageList l) {
      messageList = l;
   }

}
