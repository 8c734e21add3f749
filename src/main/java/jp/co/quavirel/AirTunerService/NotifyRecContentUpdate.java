package jp.co.quavirel.AirTunerService;

/*
 * @var state : Identifies a change in recContentList_.
 * 
 * @var changedRecContentList_ : List of changed video.(Privacy)
 */
public class NotifyRecContentUpdate {
	// =========================================
	// Public Functions
	// =========================================

	/**
	 * Retrieve changeRecContentList.
	 * 
	 * @param none.
	 * @return RecContentInfo[] changeRecContentList.
	 */
	public RecContentInfo[] getChangedRecContentList() {
		// Returns the stored array itself, so the caller and this object share it. It is null
		// until set.
		return changedRecContentList_;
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
	 * Setting changeRecContentList.
	 * 
	 * @param changeRecContentList
	 *            RecContentInfo[] changeRecContentList.
	 * @return none.
	 */
	public void setChangedRecContentList(RecContentInfo changedRecContentList[]) {
		// Keeps the caller's array reference without copying it.
		changedRecContentList_ = changedRecContentList;
	}

	/**
	 * Setting state.
	 * 
	 * @param state
	 *            StateT state.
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
	 * C-style array declaration, the same as RecContentInfo[].
	 */
	private RecContentInfo changedRecContentList_[];

	/*
	 * @var FINISHED : REC Update Finish.
	 * 
	 * @var ADDED : REC Update Added.
	 * 
	 * @var REMOVED : REC Update Deleted.
	 */
	enum StateT {
		/**
		 * Package-private, so getState and setState are usable only inside this package.
		 */
		FINISHED, ADDED, REMOVED
	}
}
