/*
 * Screen panel that holds the controls for a WebView: a row of navigation buttons and a search
 * bar. setupLayout builds both only for layout id 1 and wires the buttons, the WebView's clients
 * and the search field to their listeners. It then adds the navigation row and, on large screens,
 * the search bar. Large screens get the add and full-screen buttons and do not toggle the panel;
 * other screens get a single menu button instead. setFullScreen and showFullScreenButton switch
 * which of the two full-screen buttons is shown.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.quavirel.stationtv.common.ScreenPanel;
import jp.quavirel.stationtv.common.ScreenUtils;

public class WebToolbar extends ScreenPanel {
    View navigationBar = null;
    View searchBar = null;
    ProgressBar progressBar = null;
    ATSplitBar splitBar = null;
    /**
     * Last state passed to setFullScreen; createNavigationBar resets it to false.
     */
    boolean fullScreen = false;
    WebNavButton fullScreenButton;
    WebNavButton exitFullScreenButton;

    WebNavButton menuButton;

    WebNavButton backButton;
    WebNavButton searchButton;
    Context context;
    public WebToolbar(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the button row and also sets the WebView's page and progress clients, handing the
     * page client both the back and the forward button. Every button is created, but only those
     * added to the layout appear.
     */
    private View createNavigationBar(WebView webView, int titleBarHeight) {

        LinearLayout layout = new LinearLayout(this.context);
        layout.setMinimumHeight(titleBarHeight);

        // 第3引数はボタンの種類
        WebNavButton prevButton = new WebNavButton(this.context, webView, 0);
        WebNavButton nextButton = new WebNavButton(this.context, webView, 1);

        prevButton.setOnClickListener(new WebBackClickListener(this, webView, prevButton, nextButton));
        nextButton.setOnClickListener(new ForwardClickListener(this, webView, nextButton, prevButton));

        backButton = new WebNavButton(this.context, webView, 2);
        backButton.setOnClickListener(new WebViewReloadListener(this, webView));

        searchButton = new WebNavButton(this.context, webView, 13);
        searchButton.setOnClickListener(new WebViewStopListener(this, webView));

        WebNavButton favoriteButton = new WebNavButton(this.context, webView, 10);
        favoriteButton.setOnClickListener(new FavoritePageListOpenListener(this));

        WebNavButton addButton = new WebNavButton(this.context, webView, 11);
        addButton.setOnClickListener(new FavoritePageAddListener(this, webView));

        webView.setWebViewClient(new WebPageClient(this, prevButton, webView, nextButton));
        webView.setWebChromeClient(new WebProgressClient(this));

        fullScreenButton = new WebNavButton(this.context, webView, 7);
        fullScreenButton.setOnClickListener(new WebViewScrollTopListener(this, webView));

        exitFullScreenButton = new WebNavButton(this.context, webView, 8);
        exitFullScreenButton.setOnClickListener(new ScrollToTopClickListener(this, webView));

        menuButton = new WebNavButton(this.context, webView, 12);
        menuButton.setOnClickListener(new WebFullscreenMenuListener(this, webView));

        layout.addView(prevButton, childLayoutParams);
        layout.addView(nextButton, childLayoutParams);
        layout.addView(backButton, childLayoutParams);
        layout.addView(searchButton, childLayoutParams);
        layout.addView(favoriteButton, childLayoutParams);

        // searchButton starts hidden; on large screens exitFullScreenButton is also hidden, so
        // only the enter button shows at first.
        searchButton.setVisibility(View.GONE);
        fullScreen = false;

        if (ScreenUtils.isLargeScreen(this.context)) {
            layout.addView(addButton, childLayoutParams);
            layout.addView(fullScreenButton, childLayoutParams);
            layout.addView(exitFullScreenButton, childLayoutParams);

            exitFullScreenButton.setVisibility(View.GONE);
        } else {
            // On other screens the add and full-screen buttons are created but never attached to
            // the layout.
            layout.addView(menuButton, childLayoutParams);
        }

        return layout;
    }
    boolean isUrl(String url) {
        String pattern = "(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+";
        return url.matches(pattern);
    }
    /**
     * Inflates the search layout and hooks the edit field's editor-action and focus listeners. The
     * cancel button is hidden on large screens, and the clear button is wired only when the layout
     * contains one.
     */
    private View createSearchBar(WebView webView, int titleBarHeight) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.view_screen_panel_web_search, null);

        layout.setMinimumHeight(titleBarHeight);

        EditText editText = (EditText)layout.findViewById(R.id.edit);

        editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText, webView));
        editText.setOnFocusChangeListener(new SearchFocusListener(this));

        TextView cancelButton = (TextView)layout.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new SearchClearClickListener(this, editText));

        if (ScreenUtils.isLargeScreen(this.context)) cancelButton.setVisibility(View.GONE);

        ImageButton clearButton = (ImageButton)layout.findViewById(R.id.clear_button);
        if (clearButton != null) clearButton.setOnClickListener(new ClearTextClickListener(this, editText));

        return layout;
    }
    public void showFullScreenButton() {
        if (fullScreenButton != null) fullScreenButton.setVisibility(View.VISIBLE);
        if (exitFullScreenButton != null) exitFullScreenButton.setVisibility(View.GONE);
    }
    /**
     * Calls initPanel before building anything. Both bars are built only when layoutId is 1, the
     * search bar first.
     */
    public void setupLayout(int layoutId, View contentView, int titleBarHeight, View progressView, ATSplitBar splitBar) {

        super.initPanel(layoutId, contentView, titleBarHeight);

        if (layoutId == 1) {
            this.searchBar = this.createSearchBar((WebView)contentView, titleBarHeight);
            this.navigationBar = this.createNavigationBar((WebView)contentView, titleBarHeight);
        }
        this.splitBar = splitBar;

        this.progressBar = (ProgressBar)(progressView);
        // Progress values are on a scale of 0 to 100.
        this.progressBar.setMax(100);

        this.addView(this.navigationBar, childLayoutParams);

        if (ScreenUtils.isLargeScreen(this.context)) this.addView(this.searchBar, childLayoutParams);
    }
    /**
     * Large screens ignore toggling; all other screens use the base panel's behaviour.
     */
    @Override
    public void togglePanel(View view) {
        if (ScreenUtils.isLargeScreen(this.context) == false) super.togglePanel(view);
    }
    /**
     * Button visibility changes only when a split bar was passed to setupLayout; the stored flag
     * is updated either way.
     */
    public void setFullScreen(boolean fullScreen) {
        if(fullScreen == true) {
            if(splitBar != null) {
                exitFullScreenButton.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.GONE);
            }
        } else {
            if(splitBar != null) {
                exitFullScreenButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.VISIBLE);
            }
        }
        this.fullScreen = fullScreen;
    }

}
