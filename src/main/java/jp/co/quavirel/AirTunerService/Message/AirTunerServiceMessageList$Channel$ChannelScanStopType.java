package jp.co.quavirel.AirTunerService.Message;

public enum AirTunerServiceMessageList$Channel$ChannelScanStopType {
   CANCEL(0), STOP(1);

   private final int mValue;

   AirTunerServiceMessageList$Channel$ChannelScanStopType(int value){
      mValue = value;
   }

	/**
	 * Returns the type whose value matches. Any unknown value, for example 5, falls back to
	 * CANCEL, so the result is never null.
	 */
	public static AirTunerServiceMessageList$Channel$ChannelScanStopType fromValue(int value) {
		AirTunerServiceMessageList$Channel$ChannelScanStopType chScanStopType = AirTunerServiceMessageList$Channel$ChannelScanStopType.CANCEL;
		for(AirTunerServiceMessageList$Channel$ChannelScanStopType type : AirTunerServiceMessageList$Channel$ChannelScanStopType.values()) {
			chScanStopType = (type.toValue() == value) ? type : chScanStopType;
		}
		return chScanStopType;
	}
	
	/**
	 * fromValue matches on this int, not on declaration order.
	 */
	public int toValue() {
		return mValue;
	}
}
