package jp.quavirel.stationtv.airtuner.app;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Help pages in a WebView. The help address may name a section after '#'; the page is then shown
 * at that section (HelpWebViewClient).
 */
public class ATHelpActivity extends Activity
{
  /** The section to show, taken from the help address; cleared once applied. */
  String anchor = null;
  /** True when the loaded address itself carries the section. */
  boolean hasUrlAnchor = false;

  private WebView webView = null;

  /** A page that cannot be loaded is replaced by the error page. */
  void onLoadError(String failingUrl)
  {
    String errorUrl = getString(R.string.slide_web_error_address);
    // A failure of the error page itself does not reload it, which would otherwise loop.
    if ((webView != null) && !errorUrl.equalsIgnoreCase(failingUrl))
    {
      webView.loadUrl(errorUrl);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    setContentView(R.layout.activity_help);

    String url = getString(R.string.help_url);
    int index = url.indexOf('#');
    if (index != -1)
    {
      // The section excludes the '#': for "a#b" it is "b".
      anchor = url.substring(index + 1);
      hasUrlAnchor = true;
    }

    webView = (WebView) findViewById(R.id.help_web_view);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new HelpWebViewClient(this));
    // The full address is loaded, section included.
    webView.loadUrl(url);

    AppState.addActivity(this);
  }

  @Override
  protected void onDestroy()
  {
    AppState.removeActivity(this);

    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    // Back walks the web history first and leaves the screen only from the first page.
    if ((webView != null) && webView.canGoBack())
    {
      webView.goBack();
      return;
    }
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
