package jp.co.quavirel.AirTunerService;

/**
 * Channel or EPG scan progress reported by the engine: state, current step and total.
 */
public class ScanProgressInfo {
	/**
	 * Same numbering as Message.ScanProgressInfo.ProgressState, which is mapped through toValue.
	 */
	public enum ProgressStateT {
		/**
		 * The values are given explicitly, so toValue keeps the message numbering even if the
		 * constants are reordered.
		 */
		UNKNOWN(0),
		IN_PROGRESS(1),
		COMPLETE(2),
		CANCELED(3);

		private final int mValue;

		private ProgressStateT(int value) {
			mValue = value;
		}

		public int toValue() {
			return mValue;
		}
	}

	private ProgressStateT progressState_ = ProgressStateT.UNKNOWN;
	/**
	 * Both counts start at 0, so a current/total ratio must check total before dividing.
	 */
	private int progressCurrent_ = 0;
	private int progressTotal_ = 0;

	public ScanProgressInfo() {
	}

	public ProgressStateT getProgressState() {
		return progressState_;
	}

	public int getProgressCurrent() {
		return progressCurrent_;
	}

	public int getProgressTotal() {
		return progressTotal_;
	}

	public void setProgressState(ProgressStateT progressState) {
		progressState_ = progressState;
	}

	public void setProgressCurrent(int progressCurrent) {
		progressCurrent_ = progressCurrent;
	}

	public void setProgressTotal(int progressTotal) {
		progressTotal_ = progressTotal;
	}
}
