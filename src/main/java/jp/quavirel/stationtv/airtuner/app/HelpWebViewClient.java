/*
 * Connects a help WebView to ATHelpActivity. When a page finishes and either the activity's
 * hasUrlAnchor flag is off or the URL has no '#', it scrolls to the activity's pending anchor.
 * Load errors are passed to the activity's onLoadError.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {

    final ATHelpActivity activity;
    
	HelpWebViewClient(ATHelpActivity owner) {
		activity = owner;
	}
	
    @Override
    public void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
    	try {
	    	// The pending anchor is cleared after use, so later page loads do not jump again; any
	    	// exception here is ignored.
	    	if (!activity.hasUrlAnchor || url == null || url.indexOf("#") == -1) {
	    if(activity.anchor != null && !activity.anchor.equals("")){
	    	view.loadUrl("javascript:location.hash=\"" + activity.anchor + "\"");
	    }
	    activity.anchor = null;
	}
    	}catch(Exception e){}
    }
    
    @Override
	public void onPageStarted (WebView view ,String url, Bitmap favicon) {
    	super.onPageStarted( view ,url, favicon);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
    	super.onReceivedError(view, errorCode, description, failingUrl);

    	activity.onLoadError(failingUrl);
    }
}
