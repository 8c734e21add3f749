/*
 * Selection handler that passes the chosen position to the activity's selectTab, except while the
 * activity's mode is -1, when selections are ignored; losing the selection does nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class ListSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    final ATCopyContentListActivity activity;

    ListSelectListener(ATCopyContentListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (activity.mode != -1) {
            activity.selectTab(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

}
