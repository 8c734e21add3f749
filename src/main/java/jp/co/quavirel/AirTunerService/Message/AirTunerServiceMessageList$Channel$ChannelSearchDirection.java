package jp.co.quavirel.AirTunerService.Message;

public enum AirTunerServiceMessageList$Channel$ChannelSearchDirection {
   FOWARD(0), BACKWARD(1);

   private final int mValue;

   AirTunerServiceMessageList$Channel$ChannelSearchDirection(int value) {
      this.mValue = value;
   }

	/**
	 * Unknown values, for example -1, map to FOWARD instead of null or an exception. Values are
	 * distinct, so at most one constant matches.
	 */
	public static AirTunerServiceMessageList$Channel$ChannelSearchDirection fromValue(int value) {
		AirTunerServiceMessageList$Channel$ChannelSearchDirection chSearchDirection = FOWARD;
		for(AirTunerServiceMessageList$Channel$ChannelSearchDirection data : AirTunerServiceMessageList$Channel$ChannelSearchDirection.values()) {
			chSearchDirection = (data.toValue() == value) ? data : chSearchDirection;
		}
		return chSearchDirection;
	}

	public int toValue() {
		return mValue;
	}
}
