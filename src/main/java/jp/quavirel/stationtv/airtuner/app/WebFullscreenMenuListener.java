/*
 * Click handler for the toolbar menu button. Each click builds and shows a new popup menu anchored
 * to owner.menuButton.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

class WebFullscreenMenuListener implements View.OnClickListener {
    final WebToolbar owner;
    final WebView webView;

    WebFullscreenMenuListener(WebToolbar owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(owner.context, owner.menuButton);

        menu.inflate(R.menu.action_key_options_at);
        Menu menuForCheckingAvailability = menu.getMenu();
        if(menuForCheckingAvailability != null) {
            MenuItem menuItem = menuForCheckingAvailability.findItem(R.id.menu_item_web_fullscreen);
            // The item reads label_re_fullscreen while owner.fullScreen is true and
            // label_fullscreen otherwise.
            if (menuItem != null) {
                // フルスクリーン状態によって表示を変える
                menuItem.setTitle(owner.fullScreen ? R.string.label_re_fullscreen : R.string.label_fullscreen);
            }
        }

        // Item clicks go to a PageMenuListener that receives this listener, and with it the owner
        // and webView fields.
        menu.setOnMenuItemClickListener(new PageMenuListener(this));

        // 表示
        menu.show();
    }
}
