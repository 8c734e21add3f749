package jp.co.quavirel.AirTunerService;

/**
 * 切り替わる放送種別を受信します。
 */
public interface BroadcastTypeListener
{
	/**
	 * 放送種別
	 * 
	 * @param broadcastType 受信した放送種別
	 */
	void onBroadcastTypeChanged(BroadcastTypeT broadcastType);
}
