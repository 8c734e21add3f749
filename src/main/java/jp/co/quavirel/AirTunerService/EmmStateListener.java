package jp.co.quavirel.AirTunerService;

/**
 * Emmステータスを受信します。
 */
public interface EmmStateListener
{
	/**
	 * Emmの状態変化を通知します。
	 * 
	 * @param emmState EMMステータス
	 */
	void onEmmStateChanged(NotifyEmmState emmState);
}
