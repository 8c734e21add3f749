package jp.co.quavirel.AirTunerService;

/**
 * B-CAS card information read by the engine: CA system id, card id, maker type and version.
 */
public class BCasInfo {
	private int casSystemId_ = 0;
	private String idString_ = null;
	private String makerType_ = null;
	/**
	 * Boxed Byte, so it stays null until setVerison is called. casSystemId defaults to 0 instead.
	 */
	private Byte version_ = null;

	public BCasInfo() {
	}

	public int getCasSystemId() {
		return this.casSystemId_;
	}

	public String getIdString() {
		return this.idString_;
	}

	public String getMakerType() {
		return this.makerType_;
	}

	public Byte getVerison() {
		return this.version_;
	}

	public void setCasSystemId(int casSystemId) {
		this.casSystemId_ = casSystemId;
	}

	public void setIdString(String idString) {
		this.idString_ = idString;
	}

	public void setMakerType(String makerType) {
		this.makerType_ = makerType;
	}

	public void setVerison(Byte version) {
		this.version_ = version;
	}
}
