package jp.co.quavirel.AirTunerService;

/**
 * ストリームステータスを受信します。
 */
public interface StreamStatusListener
{
	/**
	 * ストリームの状態変化を通知します。
	 * 
	 * @param streamStatus 通知されたストリームステータス
	 */
	void onStreamStatus(NotifyStreamStatus streamStatus);
}
