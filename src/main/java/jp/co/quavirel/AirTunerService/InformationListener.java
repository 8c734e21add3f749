package jp.co.quavirel.AirTunerService;

/**
 * エアチューナーに関する情報を受信します。
 */
public interface InformationListener
{
	/**
	 * エアチューナーの情報を通知します。
	 * 
	 * @param info インフォメーション
	 */
	void onInformation(NotifyInformation info);
}
