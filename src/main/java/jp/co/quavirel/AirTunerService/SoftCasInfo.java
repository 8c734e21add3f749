package jp.co.quavirel.AirTunerService;

/**
 * Soft CAS information read by the engine: the original RMP maker id and the per-TS maker ids
 * (null when there are none).
 */
public class SoftCasInfo {
	private String originalRmpMakerId_ = null;
	/**
	 * This is null, not an empty array, until set, so callers check for null before iterating.
	 */
	private TsRmpMakerIdInfo[] tsRmpMakerIdInfos_ = null;

	public SoftCasInfo() {
	}

	public String getOriginalRmpMakerId() {
		return this.originalRmpMakerId_;
	}

	public TsRmpMakerIdInfo[] getTsRmpMakerIdInfos() {
		return this.tsRmpMakerIdInfos_;
	}

	public void setOriginalRmpMakerId(String originalRmpMakerId) {
		this.originalRmpMakerId_ = originalRmpMakerId;
	}

	public void setTsRmpMakerIdInfos(TsRmpMakerIdInfo[] tsRmpMakerIdInfos) {
		this.tsRmpMakerIdInfos_ = tsRmpMakerIdInfos;
	}
}
