package jp.co.quavirel.AirTunerService;

/**
 * Holds raw logo bytes. The value is null until setLogoData is called.
 */
public class LogoInfo {
	// =========================================
	// Public Functions
	// =========================================

	/**
	 * Get Logo Data.
	 * 
	 * @param none.
	 * @return byte[] logoData.
	 */
	public byte[] getLogoData() {
		return logoData_;
	}

	/**
	 * Set Logo Data.
	 * 
	 * @param logoData
	 *            byte []
	 * @return none.
	 */
	public void setLogoData(byte[] logoData) {
		// Stores the caller's array by reference without copying it.
		logoData_ = logoData;
	}

	// =========================================
	// Private Variables
	// =========================================
	private byte[] logoData_ = null;
}
