package jp.co.quavirel.AirTunerService;

/**
 * 録画データが更新された際に通知を受信します。
 */
public interface RecContentUpdateListener
{
	/**
	 * 録画データの更新を通知します。
	 * 
	 * @param info 録画データの更新情報
	 */
	void onRecContentUpdate(NotifyRecContentUpdate info);
}
