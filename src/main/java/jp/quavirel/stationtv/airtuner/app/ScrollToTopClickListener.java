/*
 * On click, resets the toolbar's split bar window and scrolls the WebView to its top; with no
 * split bar, neither happens.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.webkit.WebView;

class ScrollToTopClickListener implements View.OnClickListener
{

	final WebToolbar owner;
	final WebView webView;
	ScrollToTopClickListener(WebToolbar web,WebView wb) {
		owner = web;
		webView = wb;
	}
	@Override
	public void onClick(View view) {
		if (owner.splitBar != null) {
            owner.splitBar.resetWindow();
            webView.setScrollY(0);
        }
	}

}
