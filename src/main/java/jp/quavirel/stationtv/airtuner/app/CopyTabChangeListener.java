/*
 * Reacts to a tab change on the copy-content tab host. It makes the tab strip visible, restyles
 * each tab title and moves the pager to the chosen tab. On tab 1 it asks for SD card access when
 * no persistable URI permission is held. Together with CopyPageChangeListener it keeps tabs and
 * pages in step.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

class CopyTabChangeListener implements TabHost.OnTabChangeListener {
    final ATSplitCopyContentListTabHost host;

    CopyTabChangeListener(ATSplitCopyContentListTabHost splitCopyContentListTabHost) {
        this.host = splitCopyContentListTabHost;
    }

    @Override // android.widget.TabHost.OnTabChangeListener
    public void onTabChanged(String tabId) {
        TabWidget tabwidget = (TabWidget) this.host.findViewById(16908307);
        if (tabwidget != null && tabwidget.getVisibility() != 0) {
            tabwidget.setVisibility(View.VISIBLE);
        }
        // Tabs are matched by tag. A null spec or a non-matching one is only restyled.
        for (int i = 0; i < this.host.tabSpecs.length; i++) {
            if (this.host.tabSpecs[i] != null && tabId.equals(this.host.tabSpecs[i].getTag())) {
                this.host.styleTabTitle(i, -1);
                if (this.host.viewPager != null) {
                    this.host.viewPager.setCurrentItem(i);
                }
                if (i == 1) {
                    boolean hasPermission = UriPermissionHelper.hasPersistablePermission(this.host.context);
                    if (!hasPermission) {
                        this.host.showSdcardPermissionDialog(this.host.context);
                    }
                }
            } else {
                this.host.styleTabTitle(i, -1);
            }
        }
    }
}
