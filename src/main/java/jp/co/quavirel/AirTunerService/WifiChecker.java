/*
 * Classifies the current Wi-Fi connection as unsecured or not by locating its saved configuration
 * and checking its key management and auth algorithms.
 */
package jp.co.quavirel.AirTunerService;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiChecker
{
	private static final String TAG = "WifiChecker";

	public static boolean isConnectingUnsecureWifi(Context context)
	{
		if( context == null )
		{
			return true;
		}
		else
		{
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if( wifiManager == null )
			{
				return true;
			}
			List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
			if( configList == null )
			{
				// A null list answers not unsecured, so move proceeds.
				return false;
			}
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// If not connected, getNetworkId is -1 and matches no saved entry, so the loop falls
			// through to unsecured.
			for( int index = 0; index < configList.size(); index++ )
			{
				WifiConfiguration wifiConfig = configList.get(index);
				if( wifiConfig.networkId == wifiInfo.getNetworkId() )
				{
					// Only a network that allows NONE key management and has no auth algorithm
					// bits set counts as unsecured.
					return wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)
							&& wifiConfig.allowedAuthAlgorithms.isEmpty();
				}
			}
			// 接続中のネットワークが設定一覧に見つからない場合は安全でないとみなす
			return true;
		}
	}
}
