package jp.co.quavirel.AirTunerService.Message;

public enum AirTunerServiceMessageList$Tuner$CasType {
	BCAS(0), SOFTCAS(1);
   private final int mValue;

   private AirTunerServiceMessageList$Tuner$CasType(int value) {
      mValue = value;
   }

	/**
	 * Unknown values, for example 2, resolve to BCAS. The result is never null and nothing is
	 * thrown.
	 */
	public static AirTunerServiceMessageList$Tuner$CasType fromValue(int value) {
		AirTunerServiceMessageList$Tuner$CasType casType = BCAS;
		for(AirTunerServiceMessageList$Tuner$CasType data : AirTunerServiceMessageList$Tuner$CasType.values()) {
			casType = (data.toValue() == value) ? data : casType;
		}
		return casType;
	}
	
	public int toValue() {
		return mValue;
	}	
}
