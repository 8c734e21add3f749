/*
 * Holds at most one Wi-Fi lock per instance. acquireWifiLock releases any earlier lock and looks
 * up the WifiManager, preferring the application context. It then creates and acquires a new lock,
 * but only if Wi-Fi is enabled. releaseWifiLock releases the lock and forgets it.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * WifiLock管理クラス<br>
 * WiFiの電源が切れないようロックを取得する
 */
public class WifiLockManager {
    private WifiManager wifiManager = null;
    private WifiManager.WifiLock wifiLock = null;

    /** WifiLock解放 */
    public void releaseWifiLock() {
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    /**
     * WIFIロックを取得する
     */
    public boolean acquireWifiLock(Context context, String tag) {

        if (wifiLock != null) {
            releaseWifiLock();
        }

        // The application context is preferred so the Wi-Fi service is not obtained through a
        // shorter-lived context such as an activity.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        } else {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        // With Wi-Fi off or no manager no lock is taken, yet the method still returns true, so its
        // result does not show whether a lock is held.
        if ((wifiManager != null) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)) {
            wifiLock = wifiManager.createWifiLock(tag);
            wifiLock.acquire();

        }

        return true;
    }
}
