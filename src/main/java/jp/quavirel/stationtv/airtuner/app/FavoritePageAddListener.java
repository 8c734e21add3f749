/*
 * Adds the page currently shown in a WebView to the favorite pages store on click. The store is
 * loaded, checked with canAdd, appended to and saved, and a short toast reports success, a full
 * list, or a page that cannot be added.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.webkit.WebView;

import jp.quavirel.stationtv.common.AppUtils;

class FavoritePageAddListener implements View.OnClickListener {

	final WebToolbar webBrowser;
	final WebView webView;

	/*package*/FavoritePageAddListener( WebToolbar webbrowser, WebView webview)
	{
		this.webBrowser = webbrowser;
		this.webView = webview;
	}

	@Override
	public void onClick(View v) {

		//  現在表示しているページの情報を取得
        String	url = webView.getUrl();
        String	title = webView.getTitle();

        // A page with a URL but a null title is rejected with the append_error toast, as is a page
        // with no URL, and nothing is loaded or saved in that case.
        if ((url != null) && (title != null)) {
            // お気に入り情報の取得と書き込み
            FavoritePageStore.load(/*包括クラス*/webBrowser.context);
           	if (FavoritePageStore.canAdd()) {
           		FavoritePageStore.add(/*包括クラス*/webBrowser.context, title, url);
	            FavoritePageStore.save(/*包括クラス*/webBrowser.context);
	            AppUtils.showShortToast( /*包括クラス*/webBrowser.context, R.string.slide_favoritepage_append_success );
           	}
           	else {
           		AppUtils.showShortToast( /*包括クラス*/webBrowser.context, R.string.slide_favoritepage_append_maxerror );
           	}
        }
        else {
        	AppUtils.showShortToast( /*包括クラス*/webBrowser.context, R.string.slide_favoritepage_append_error );
        }

		return;
	}

}
