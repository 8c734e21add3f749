package jp.co.quavirel.AirTunerService.Message;

public enum AirTunerServiceMessageList$Output$PlaybackQualityType {
	GOOD(0), BAD1(1), BAD2(2),BAD3(3),BAD4(4);
	
   private final int mValue;

   AirTunerServiceMessageList$Output$PlaybackQualityType(int value){
      mValue = value;
   }

	/**
	 * The fallback is BAD4, not the first constant. An unknown value such as 9 is read as the
	 * worst quality, never as GOOD.
	 */
	public static AirTunerServiceMessageList$Output$PlaybackQualityType fromValue(int value) {
		AirTunerServiceMessageList$Output$PlaybackQualityType playbackQualityType = BAD4;
		for(AirTunerServiceMessageList$Output$PlaybackQualityType data : AirTunerServiceMessageList$Output$PlaybackQualityType.values()) {
			playbackQualityType = (data.toValue() == value) ? data : playbackQualityType;
		}
		return playbackQualityType;
	}
	
	public int toValue() {
		return mValue;
	}
};
