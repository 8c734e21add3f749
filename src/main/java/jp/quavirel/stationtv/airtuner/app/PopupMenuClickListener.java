/*
 * Shows the stored popup menu whenever the attached view is clicked; the hard disk info view
 * reference is only kept, not used here.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.PopupMenu;

class PopupMenuClickListener implements View.OnClickListener {
    final HardDiskInfoViewSp hardDiskInfoView;
    final PopupMenu menu;

    PopupMenuClickListener(HardDiskInfoViewSp hardDiskInfoView, PopupMenu menu) {
        this.hardDiskInfoView = hardDiskInfoView;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.show();
    }
}
