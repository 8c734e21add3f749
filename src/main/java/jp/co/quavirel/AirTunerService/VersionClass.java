/*
 * Three-part version number, set one part at a time through independent setters. Every part starts
 * at 0, so an instance that is not yet filled reads 0.0.0.
 */
package jp.co.quavirel.AirTunerService;

/**
 * Firmware version of the tuner as major.minor.subminor.
 */
public class VersionClass {
	/**
	 * No range check: each setter stores any int, negative ones included.
	 */
	private int majorVersion_ = 0;
	private int minorVersion_ = 0;
	private int subMinorVersion_ = 0;

	public VersionClass() {
	}

	public int getMajorVersion() {
		return this.majorVersion_;
	}

	public int getMinorVersion() {
		return this.minorVersion_;
	}

	public int getSubMinorVersion() {
		return this.subMinorVersion_;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion_ = majorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion_ = minorVersion;
	}

	public void setSubMinorVersion(int subMinorVersion) {
		this.subMinorVersion_ = subMinorVersion;
	}
}
