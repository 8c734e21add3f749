/*
 * A BaseWebView subclass that forwards the three standard view constructors, adds a static check
 * for whether the network can be reached, and loads URLs into the inherited webView field.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;

import jp.quavirel.stationtv.common.BaseWebView;

public class ATSlidWebView extends BaseWebView {
	public ATSlidWebView(Context context) {
		super(context);
	}
	
	public ATSlidWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	

	public ATSlidWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * インターネット接続状態を取得
	 * 
	 * @return true:接続可能 false:接続不可
	 */
	public static boolean isNetworkAvailable(Context context) {
		// 更新方式が 0 以外の場合は接続済みとみなす
		if (DeviceConfig.getUpdateMethod() != 0) {
			return true;
		}
		
		// Wi-Fi のゲートウェイを確認
		final WifiManager wm = 
			(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return false;
		}

		final DhcpInfo info = wm.getDhcpInfo();
		if (info == null) {
			return false;
		}
		// The DHCP gateway is a packed IPv4 int. Only a nonzero value counts as connected, so a
		// Wi-Fi link with no gateway reports false.
		if (info.gateway != 0) {
			return true;
		}
		return false;
	}	
	
	/**
	 * Does nothing while the inherited webView is null, so a URL passed before it exists is
	 * dropped, not queued.
	 */
	public void navigateTo(String urlString) {
		if (webView != null) {
			webView.loadUrl(urlString);
		}
	}
}
