package jp.co.quavirel.AirTunerService.Message;

/**
 * Ids run from 7000 to 7013 in declaration order with no gap. Add new ones from 7014 so that
 * existing values stay unchanged.
 */
public class AirTunerServiceMessageList$Output {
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
}
