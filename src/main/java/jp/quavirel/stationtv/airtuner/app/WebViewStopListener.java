/*
 * Stops any page load in progress in the held WebView whenever the registered view is clicked.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.webkit.WebView;

class WebViewStopListener implements View.OnClickListener {

	final WebToolbar webBrowser;
	final WebView webView;

	/*package*/WebViewStopListener( WebToolbar webbrowser, WebView webview)
	{
		this.webBrowser = webbrowser;
		this.webView = webview;
	}

	@Override
	public void onClick(View v) {

		webView.stopLoading();
	}

}
