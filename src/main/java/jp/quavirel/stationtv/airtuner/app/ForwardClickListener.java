/*
 * When forward history exists, updates both navigation buttons and then moves the WebView one page
 * forward; otherwise a click does nothing. canGoBackOrForward(+2) tells whether another forward
 * step remains after this one and is passed to backHandler.setForwardState, while
 * forwardHandler.setBackState always receives true.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.webkit.WebView;

class ForwardClickListener implements View.OnClickListener {
    final WebToolbar owner;
    final WebView webView;
    final WebNavButton backHandler;
    final WebNavButton forwardHandler;

    ForwardClickListener(WebToolbar owner, WebView webView, WebNavButton backHandler, WebNavButton forwardHandler) {
        this.owner = owner;
        this.webView = webView;
        this.backHandler = backHandler;
        this.forwardHandler = forwardHandler;
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoForward()) {
            boolean backEnable = webView.canGoBackOrForward(+2);
            if (!backEnable) {
                backHandler.setForwardState(webView, false);
            } else {
                backHandler.setForwardState(webView, true);
            }

            forwardHandler.setBackState(webView, true);
            webView.goForward();
        }
    }
}
