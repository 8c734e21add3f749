package jp.co.quavirel.AirTunerService.Message;

/**
 * PAUSE, PLAY, GET_PLAY_POSITION and START_STREAMING share names with Move but use ids in the
 * 10000 range.
 */
public class AirTunerServiceMessageList$Play {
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
