/*
 * Routes clicks on popup-menu items to the activity's onOptionsItemSelected, so the popup shares
 * the options-menu handling and that method's result decides whether the click counts as handled.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MenuItem;
import android.widget.PopupMenu;

class OptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final HardDiskInfoViewSp hardDiskInfoView;
    final ATScreenActivity activity;

    OptionsMenuItemListener(HardDiskInfoViewSp hardDiskInfoView, ATScreenActivity activity) {
        this.hardDiskInfoView = hardDiskInfoView;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return activity.onOptionsItemSelected(item);
    }
}
