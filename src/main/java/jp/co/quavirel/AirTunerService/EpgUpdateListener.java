package jp.co.quavirel.AirTunerService;

/**
 * Epg更新を受信します。
 */
public interface EpgUpdateListener
{
	/**
	 * 番組表（EPG:Electronic Program Guide）の更新状況を通知します。
	 * 
	 * @param epgUpdate EPG更新通知
	 */
	void onEpgUpdate(NotifyEpgUpdate epgUpdate);
}
