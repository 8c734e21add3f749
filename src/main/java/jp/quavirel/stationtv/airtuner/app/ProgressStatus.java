/*
 * Progress states, each with a fixed integer code from 0 to 4.
 */
package jp.quavirel.stationtv.airtuner.app;

public enum ProgressStatus {
	IDLE             (0),
	PREPARING        (1),
	RUNNING          (2),
	INDEFINITE_END   (3),
	DONE             (4);
	
	/**
	 * Linear search over all constants; a code that matches none, such as 7 or -1, returns IDLE.
	 */
	public static ProgressStatus fromCode(int code) {
		ProgressStatus result = IDLE;
		for (ProgressStatus cond : ProgressStatus.values()) {
			if (cond.getCode() == code) {
				result = cond;
			}
		}
		
		return result;
	}
	
	private int code;
	private ProgressStatus(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
