/*
 * WebViewClient that keeps the browser toolbar in step with page loads. When a load starts, it
 * fades in the progress bar over 500 ms, hides the toolbar's back button and shows its search
 * button. A finish or an error fades the bar out and reverses those two buttons. After a finish,
 * the separate back and forward WebNavButtons follow canGoBack and canGoForward; on an error, the
 * error-page address from resources is loaded instead.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient
{
	final WebToolbar webBrowser;
	final WebNavButton backButton;
	final WebView webView;
	final WebNavButton forwardButton;

	/*package*/WebPageClient( WebToolbar webbrowser,
						WebNavButton backbutton,
						WebView webview,
						WebNavButton forwardbutton)
	{
		this.webBrowser = webbrowser;
		this.backButton = backbutton;
		this.webView = webview;
		this.forwardButton = forwardbutton;
	}

	@Override
    public void onPageStarted ( WebView view, String url, Bitmap favicon )
    {
        super . onPageStarted ( view, url, favicon );

        // Loading the error-page address, as onReceivedError does, returns here before the toolbar
        // is touched, so the error page shows without a progress bar; the match ignores case.
        if ( ( (String) /*包括クラス*/webBrowser.context.getText(R.string.slide_web_error_address) ).compareToIgnoreCase(url) == 0 ) {
            return;
        }

		/*包括クラス*/webBrowser.progressBar.setVisibility(View.VISIBLE);
		/*包括クラス*/webBrowser.backButton.setVisibility(View.GONE);
		/*包括クラス*/webBrowser.searchButton.setVisibility(View.VISIBLE);

        AlphaAnimation anime = new AlphaAnimation(0.0f, 0.8f);
        anime . setDuration ( 500 );
		/*包括クラス*/webBrowser.progressBar.startAnimation ( anime );

        return;
    }



    @Override
    public void onPageFinished ( WebView view, String url )
    {
        super . onPageFinished ( view, url );
        AlphaAnimation anime;

		/*包括クラス*/webBrowser.progressBar.setVisibility(View.INVISIBLE);
		/*包括クラス*/webBrowser.backButton.setVisibility(View.VISIBLE);
		/*包括クラス*/webBrowser.searchButton.setVisibility(View.GONE);

        anime = new AlphaAnimation(0.8f, 0.0f);
        anime.setDuration(500);
		/*包括クラス*/webBrowser.progressBar.startAnimation(anime);

        // These navigation buttons are the WebNavButtons given to the constructor, not the
        // toolbar's backButton that is hidden and shown above.
        if(webView.canGoBack()){
            backButton.setBackState(
                    webView, true);
		} else {
			backButton.setBackState(webView, false);
        }

        if(webView.canGoForward()){
            forwardButton.setForwardState(
                            webView, true);
		} else {
			forwardButton.setForwardState(webView, false);
        }

        return;
    }



    @Override
    public void onReceivedError ( WebView view, int errorCode, String description, String failingUrl )
    {
        AlphaAnimation anime;

		/*包括クラス*/webBrowser.progressBar.setVisibility(View.INVISIBLE);
		/*包括クラス*/webBrowser.backButton.setVisibility(View.VISIBLE);
		/*包括クラス*/webBrowser.searchButton.setVisibility(View.GONE);
        anime = new AlphaAnimation(0.8f, 0.0f);
        anime.setDuration(500);
		/*包括クラス*/webBrowser.progressBar.startAnimation(anime);

		webView.loadUrl((String) /*包括クラス*/webBrowser.context.getText(R.string.slide_web_error_address));

		return;
	}

	@Override
	public boolean shouldOverrideUrlLoading ( WebView view, String url )
    {
		// Returning false lets the WebView load the link itself. Meanwhile back is enabled and
		// forward is disabled, and onPageFinished later sets both from the WebView's history.
		backButton.setBackState(
                webView, true);

		forwardButton.setForwardState(
                webView, false);

        return false;
    }
}
