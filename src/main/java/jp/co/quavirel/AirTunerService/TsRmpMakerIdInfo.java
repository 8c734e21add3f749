package jp.co.quavirel.AirTunerService;

/**
 * One TS_RMP_MAKER_ID entry of the soft CAS: maker id, TS name and TS id.
 */
public class TsRmpMakerIdInfo {
	private String makerId_ = null;
	private String tsName_ = null;
	/**
	 * Both strings are null and tsId is 0 until the engine's values are set.
	 */
	private int tsId_ = 0;

	public TsRmpMakerIdInfo() {
	}

	public String getMakerId() {
		return this.makerId_;
	}

	public String getTsName() {
		return this.tsName_;
	}

	public int getTsId() {
		return this.tsId_;
	}

	public void setMakerId(String makerId) {
		this.makerId_ = makerId;
	}

	public void setTsName(String tsName) {
		this.tsName_ = tsName;
	}

	public void setTsId(int tsId) {
		this.tsId_ = tsId;
	}
}
