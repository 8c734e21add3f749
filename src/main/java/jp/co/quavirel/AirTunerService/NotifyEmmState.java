package jp.co.quavirel.AirTunerService;

/**
 * EMM notification payload: a state and a remaining count.
 */
public class NotifyEmmState {
	// =========================================
	// Public Functions
	// =========================================

	/**
	 * Retrieve restCount.
	 * 
	 * @param none.
	 * @return int restCount.
	 */
	public int getRestCount() {
		return restCount_;
	}

	/**
	 * Retrieve state.
	 * 
	 * @param none.
	 * @return StateT state.
	 */
	public StateT getState() {
		return state_;
	}

	/**
	 * Setting restCount.
	 * 
	 * @param restCount
	 *            int.
	 * @return none.
	 */
	public void setRestCount(int restCount) {
		restCount_ = restCount;
	}

	/**
	 * Setting state.
	 * 
	 * @param state
	 *            StateT.
	 * @return none.
	 */
	public void setState(StateT state) {
		state_ = state;
	}

	// =========================================
	// Private Variables
	// =========================================
	private StateT state_;
	/**
	 * Defaults to 0 until setRestCount is called.
	 */
	private int restCount_;

	/*
	 * @var CHANGED : EMM Received.
	 * 
	 * @var SCANNING : EMM Receiving.
	 */
	enum StateT {
		/**
		 * Package-private, so code outside this package cannot name these states.
		 */
		CHANGED, SCANNING
	}
}
