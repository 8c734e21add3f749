/*
 * Forwards each WebView loading progress value, from 0 to 100, straight to the toolbar's progress
 * bar.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient
{
	final WebToolbar webBrowser;

	/*package*/WebProgressClient( WebToolbar webbrowser)
	{
		this.webBrowser = webbrowser;
	}

    @Override
    public void onProgressChanged ( WebView view, int newProgress )
    {
		/*包括クラス*/webBrowser.progressBar.setProgress ( newProgress );
		return;
	}
}
