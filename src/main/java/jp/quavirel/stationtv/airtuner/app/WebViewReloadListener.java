/*
 * Reloads the held WebView's current page whenever the registered view is clicked.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.webkit.WebView;

class WebViewReloadListener implements View.OnClickListener {

	final WebToolbar webBrowser;
	final WebView webView;

	/*package*/WebViewReloadListener( WebToolbar webbrowser, WebView webview)
	{
		this.webBrowser = webbrowser;
		this.webView = webview;
	}

	@Override
	public void onClick(View v) {

		webView.reload();
	}

}
