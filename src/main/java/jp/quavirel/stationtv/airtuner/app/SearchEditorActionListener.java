/*
 * Handles the editor action on the web toolbar's address field. It takes the text, clears the
 * field, hides the keyboard and loads the result in the web view. Text that owner.isUrl accepts
 * loads as typed, and any other text becomes a Google search.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * アドレス入力編集完了リスナー
 *
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final WebToolbar owner;
    final EditText editText;
    final WebView webView;

    SearchEditorActionListener(WebToolbar owner, EditText editText, WebView webView) {
        this.owner = owner;
        this.editText = editText;
        this.webView = webView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = editText.getText().toString();
        // The text was read before clearing, so keyword keeps the typed value.
        editText.getEditableText().clear();
        owner.hideKeyboard(v);
        if (keyword != null && !keyword.isEmpty()) {
            if (!ATSlidWebView.isNetworkAvailable(owner.context)) {
                webView.loadUrl((String) owner.context.getText(R.string.slide_web_error_address));
                // Without a network, an error address from resources loads, and this early return
                // skips hiding the navigation bar.
                return true;
            } else if (owner.isUrl(keyword)) {
                webView.loadUrl(keyword);
            } else {
                // Uri.encode escapes reserved characters, so "a b" is sent as a%20b.
                webView.loadUrl("https://www.google.co.jp/search?q=" + Uri.encode(keyword));
            }
        }
        owner.hideNavigationBar(owner.navigationBar);
        return true;
    }
}
