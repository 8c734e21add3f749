package jp.co.quavirel.AirTunerService;

/**
 * エアチューナーのステータスを受け取ります。
 */
public interface StatusListener
{
	/**
	 * ステータスを通知します。
	 * 
	 * @param first 一次ステータス
	 * @param second 二次ステータス
	 * @param third 三次ステータス
	 * @param fourth 詳細
	 */
	void onStatus(int first, int second, boolean third, String fourth);
}
