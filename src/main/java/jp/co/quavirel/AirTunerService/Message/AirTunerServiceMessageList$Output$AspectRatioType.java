package jp.co.quavirel.AirTunerService.Message;

public enum AirTunerServiceMessageList$Output$AspectRatioType {
	ASPECT_RATIO_4x3(0), ASPECT_RATIO_16x9(1) ;
	
   private final int mValue;

   AirTunerServiceMessageList$Output$AspectRatioType(int value) {
      mValue = value;
   }

	/**
	 * An unmatched value, for example 2, yields ASPECT_RATIO_4x3. The result is never null.
	 */
	public static AirTunerServiceMessageList$Output$AspectRatioType fromValue(int value) {
		AirTunerServiceMessageList$Output$AspectRatioType aspRatioType = ASPECT_RATIO_4x3;
		for(AirTunerServiceMessageList$Output$AspectRatioType data : AirTunerServiceMessageList$Output$AspectRatioType.values()) {
			aspRatioType = (data.toValue() == value) ? data : aspRatioType;
		}
		return aspRatioType;
	}
	
	public int toValue() {
		return mValue;
	}
};
