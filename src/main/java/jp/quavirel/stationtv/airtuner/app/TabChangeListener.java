/*
 * Tab switch handler that sets the activity's storageType to 0 for TAB_BODY or 1 for TAB_SD, and
 * shows a permission dialog when SD is picked without a persistable URI permission. It moves mode
 * 2 back to mode 1 and sets restoreGroupPending, reloads records and the list only when the
 * service is ready, and refreshes storage info every time.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final ATCopyContentListActivity activity;

    TabChangeListener(ATCopyContentListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        if (tabId.equals("TAB_BODY")) {
            activity.storageType = 0;
        } else if (tabId.equals("TAB_SD")) {
            activity.storageType = 1;
            if (!UriPermissionHelper.hasPersistablePermission(activity)) {
                ATCopyContentListActivity.SdcardPermissionDialog dialog = new ATCopyContentListActivity.SdcardPermissionDialog();
                dialog.show(activity.getFragmentManager(), "StationTV");
            }
        }
        if (activity.mode == 2) {
            activity.restoreGroupPending = true;
            activity.mode = 1;
        }
        if (activity.serviceReady) {
            activity.reloadRecords();
            activity.refreshList();
        }
        activity.updateStorageInfo();
    }
}
