package jp.co.quavirel.AirTunerService.Message;

public enum AirTunerServiceMessageList$Output$AudioMultiplexType {
	MAIN(0), SUB(1), DUAL(2);
	
   private final int mValue;

   AirTunerServiceMessageList$Output$AudioMultiplexType(int value){
      mValue = value;
   }

	/**
	 * Values outside 0 to 2, for example 3, fall back to MAIN instead of failing. The result is
	 * never null.
	 */
	public static AirTunerServiceMessageList$Output$AudioMultiplexType fromValue(int value) {
		AirTunerServiceMessageList$Output$AudioMultiplexType audioMultiplexType = MAIN;
		for(AirTunerServiceMessageList$Output$AudioMultiplexType data : AirTunerServiceMessageList$Output$AudioMultiplexType.values()) {
			audioMultiplexType = (data.toValue() == value) ? data : audioMultiplexType;
		}
		return audioMultiplexType;
	}
	
	public int toValue() {
		return mValue;
	}
};
