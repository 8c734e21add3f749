/*
 * Handles the web page popup menu. It toggles the split layout between full screen and its normal
 * window, adds the current page to the favorite page store, or opens the search bar. It works
 * through host and host.owner, sharing their web view, split bar and context.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MenuItem;
import android.widget.PopupMenu;

import jp.quavirel.stationtv.common.AppUtils;

class PageMenuListener implements PopupMenu.OnMenuItemClickListener
{
  final WebFullscreenMenuListener    host;

  PageMenuListener(WebFullscreenMenuListener host)
  {
    super();
    this.host = host;
  }

  public final boolean onMenuItemClick(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.menu_item_web_fullscreen:
      {
        // In full screen the split bar restores the window; otherwise it collapses. Both branches
        // scroll the page to the top, and neither does anything without a split bar.
        if (host.owner.fullScreen)
        {
          if (host.owner.splitBar != null)
          {
            host.owner.splitBar.resetWindow();
            host.webView.setScrollY(0);
          }
        }
        else
        {
          if (host.owner.splitBar != null)
          {
            host.owner.splitBar.collapse();
            host.webView.setScrollY(0);
          }
        }
      }
        break;

      case R.id.menu_item_web_favorite_page_add:
      {
        String url = host.webView.getUrl();
        String title = host.webView.getTitle();

        if (url != null && title != null)
        {
          // The store is loaded before canAdd, so the capacity check and the add act on the stored
          // list; it is saved straight after adding.
          FavoritePageStore.load(host.owner.context);

          if (FavoritePageStore.canAdd())
          {
            FavoritePageStore.add(host.owner.context, title, url);
            FavoritePageStore.save(host.owner.context);

            AppUtils.showShortToast(host.owner.context, R.string.slide_favoritepage_append_success);
          }
          else
          {
            AppUtils.showShortToast(host.owner.context, R.string.slide_favoritepage_append_error);
          }
        }
        else
        {
          // A page without a URL or title shows the same error toast as a full store.
          AppUtils.showShortToast(host.owner.context, R.string.slide_favoritepage_append_error);
        }
      }
        break;

      case R.id.menu_item_find:
        host.owner.showSearchBar(host.owner.searchBar);
        break;
    }

    // Returns false for every item, including the ones handled above.
    return false;
  }

}
