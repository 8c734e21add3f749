package jp.co.quavirel.AirTunerService.Message;

// < Group Name >					  < Start Message Id >
// チューナー系メッセージ				 3000 ～

// Messages ( 3000 ～ )
public class AirTunerServiceMessageList$Tuner {

   /**
    * Declared before GET_CAS_INFO but numbered 3001.
    */
   public static final int NOTIFY_ICCARD_INFO_UPDATED = 3001;
   public static final int GET_CAS_INFO = 3000;
   public static final int ATTENUATOR_SETTING = 3002;
   public static final int ANTENNA_POWER_SETTING = 3003;
   public static final int GET_RECEIVE_LEVEL = 3004;
   /**
    * The ids jump to 3006 here; no constant in this class uses 3005.
    */
   public static final int NOTIFY_ANTTENA_PICTLEVEL_CHANGE = 3006;
   public static final int SET_PARENTAL_PIN = 3007;
   public static final int GET_PARENTAL_PIN = 3008;
   public static final int CLEAR_PARENTAL_PIN = 3009;
   public static final int SET_PARENTAL_AGE = 3010;
   public static final int GET_PARENTAL_AGE = 3011;

   public static final int SET_PICTLEVEL_RANGE = 3012;
}
