/*
 * Reacts to storage mount and eject broadcasts by switching the action bar between the title text
 * and the storage tabs and by showing or hiding the filter views according to the activity's mode.
 * After any broadcast it receives, including other actions, it sets storageType to 0, selects the
 * first tab and refreshes the storage info.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TabHost;

class MediaStateReceiver extends BroadcastReceiver
{
    final ATCopyContentListActivity activity;

    MediaStateReceiver(ATCopyContentListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        final View appTitleText;
        final View filterText;
        final View filterRoot;
        final TabHost tabHost;

        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
        }

        appTitleText = activity.actionBarView.findViewById(R.id.actionbar_title);
        filterText = activity.findViewById(R.id.filter_name_text);
        filterRoot = activity.findViewById(R.id.filter_root);
        tabHost = (TabHost)activity.actionBarView.findViewById(R.id.tabhost);
        // On mount the tabs replace the title, and in mode 2 the filter name is shown while the
        // filter root is hidden.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            if (activity.mode == 2) {
                filterText.setVisibility(View.VISIBLE);
                if (filterRoot != null) {
                    filterRoot.setVisibility(View.INVISIBLE);
                }
            }
            appTitleText.setVisibility(View.GONE);
            tabHost.setVisibility(View.VISIBLE);
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
            filterText.setVisibility(View.GONE);
            appTitleText.setVisibility(View.VISIBLE);
            tabHost.setVisibility(View.GONE);
            if (activity.mode == 2) {
                if (filterRoot != null) {
                    filterRoot.setVisibility(View.INVISIBLE);
                }
            } else {
                if (filterRoot != null) {
                    filterRoot.setVisibility(View.VISIBLE);
                }
            }
        }
        // storageType 0 is also the value TabChangeListener sets for TAB_BODY.
        activity.storageType = 0;
        tabHost.setCurrentTab(0);
        activity.updateStorageInfo();
    }
}
