/*
 * Back-button handler for a web view: when history allows going back, it records on the back
 * button whether a further back step will remain, marks the forward button as available and then
 * navigates back.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.webkit.WebView;

class WebBackClickListener implements View.OnClickListener {
    final WebToolbar controller;
    final WebView webView;
    final WebNavButton backSaver;
    final WebNavButton forwardSaver;

    WebBackClickListener(WebToolbar parent, WebView webView, WebNavButton backSaver, WebNavButton forwardSaver)
    {
        this.controller = parent;
        this.webView = webView;
        this.backSaver = backSaver;
        this.forwardSaver = forwardSaver;
    }

    @Override
    public void onClick(View view) {
        if (webView.canGoBack()) {
            // Checks two steps back, because after this goBack a further back step exists only if
            // this is true.
            if (webView.canGoBackOrForward(-2)) {
                backSaver.setBackState(webView, true);
            } else {
                backSaver.setBackState(webView, false);
            }
            forwardSaver.setForwardState(webView, true);
            webView.goBack();
        }
    }

}
