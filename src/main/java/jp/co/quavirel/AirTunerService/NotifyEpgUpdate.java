package jp.co.quavirel.AirTunerService;

/**
 * EPG update notification: broadcast type, whether it follows a scan, and the changed service IDs.
 */
public class NotifyEpgUpdate {
	// =========================================
	// Public Functions
	// =========================================

	/**
	 * Retrieve afterScan.
	 * 
	 * @param none.
	 * @return boolean afterScan.
	 */
	public boolean getAfterScan() {
		return afterScan_;
	}

	/**
	 * Retrieve broadcastType.
	 * 
	 * @param none.
	 * @return BroadcastTypeT broadcastType.
	 * @see BroadcastTypeT
	 */
	public BroadcastTypeT getBroadcastType() {
		return broadcastType_;
	}

	/**
	 * Retrieve changedServiceIdList.
	 * 
	 * @param none.
	 * @return int[] changedServiceIdList.
	 */
	public int[] getChangedServiceIdList() {
		// Returns the stored array itself. It is null until set.
		return changedServiceIdList_;
	}

	/**
	 * Setting afterScan.
	 * 
	 * @param afterScan
	 *            boolean afterScan.
	 * @return none.
	 */
	public void setAfterScan(boolean afterScan) {
		afterScan_ = afterScan;
	}

	/**
	 * Setting broadcastType.
	 * 
	 * @param broadcastType
	 *            BroadcastTypeT broadcastType.
	 * @return none.
	 * @see BroadcastTypeT
	 */
	public void setBroadcastType(BroadcastTypeT broadcastType) {
		broadcastType_ = broadcastType;
	}

	/**
	 * Setting changedServiceIdList.
	 * 
	 * @param changedServiceIdList
	 *            int[] changedServiceIdList.
	 * @return none.
	 */
	public void setChangedServiceIdList(int[] changedServiceIdList) {
		// Keeps the caller's array reference without copying it.
		changedServiceIdList_ = changedServiceIdList;
	}

	// =========================================
	// Private Variables
	// =========================================
	private boolean afterScan_;
	private BroadcastTypeT broadcastType_;
	/**
	 * C-style array declaration, the same as int[].
	 */
	private int changedServiceIdList_[];
}
