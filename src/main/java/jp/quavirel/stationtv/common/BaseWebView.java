/*
 * LinearLayout wrapper around a WebView found among its own inflated children. setupWebView
 * configures that WebView and sizes a blank strip; destroyWebView tears it down. setupWebView
 * therefore needs children with the ids webview and actionkeyblank to exist first.
 */
package jp.quavirel.stationtv.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.quavirel.stationtv.airtuner.app.R;

public class BaseWebView extends LinearLayout {
	public Context context;
	protected WebView webView;

	public BaseWebView(Context context) {
		super(context);
		this.context = context;
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@SuppressLint("SetJavaScriptEnabled") public void setupWebView() {
		WebSettings settings;
		webView = (WebView) findViewById(R.id.webview);
		settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		// The blank strip gets at least the height that ScreenUtils.getTouchTargetSize returns.
		RelativeLayout blank = (RelativeLayout) findViewById(R.id.actionkeyblank);
		int blankHeight = ScreenUtils.getTouchTargetSize(context);
		blank.setMinimumHeight(blankHeight);
	}

	public void destroyWebView() {
		// Clients are detached and the view is removed before destroy. The field is set to null,
		// so a second call does nothing.
		if (webView != null) {
			webView.stopLoading();
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;

		}

	}
}
