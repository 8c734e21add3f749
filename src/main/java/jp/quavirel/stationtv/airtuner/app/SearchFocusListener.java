/*
 * Closes the on-screen keyboard when the toolbar's search field loses focus, reaching the input
 * method service through the toolbar's context.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusListener
  implements View.OnFocusChangeListener
{
  final WebToolbar toolbar;
  
  SearchFocusListener(WebToolbar paramWebToolbar)
  {
    this.toolbar = paramWebToolbar;
  }
  
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Gaining focus does nothing here; this listener only hides the keyboard, never shows it.
    if (!paramBoolean) {
      ((InputMethodManager)this.toolbar.context.getSystemService("input_method")).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }
  }
}
