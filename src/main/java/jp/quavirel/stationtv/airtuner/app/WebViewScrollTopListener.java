/*
 * On click, resets the toolbar's split bar window and scrolls the WebView back to the top.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.webkit.WebView;

class WebViewScrollTopListener implements View.OnClickListener {

	final WebToolbar webBrowser;
	final WebView webView;

	/*package*/WebViewScrollTopListener( WebToolbar webbrowser, WebView webview)
	{
		this.webBrowser = webbrowser;
		this.webView = webview;
	}

	@Override
	public void onClick(View v) {
		// Both steps are skipped when there is no split bar, so the page keeps its scroll
		// position.
		if( /*包括クラス*/webBrowser.splitBar != null ) {
	        /*包括クラス*/webBrowser.splitBar.resetWindow();
	        webView.setScrollY(0);
		}
	}

}
