/*
 * Two caption font choices, each carrying a fixed integer code, 0 or 1.
 */
package jp.co.quavirel.AirTunerService;

public enum FontType {
	MARU_GOTHIC(0), KAKU_GOTHIC(1);

	public int mValue;

	private FontType(int value) {
		this.mValue = value;
	}

	public int getValue() {
		return this.mValue;
	}
}
