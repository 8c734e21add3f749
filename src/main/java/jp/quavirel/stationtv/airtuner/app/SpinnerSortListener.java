/*
 * Hands each spinner selection to the activity's setSortIndex as a position, unless activity.mode
 * is -1. An empty selection is ignored.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSortListener implements AdapterView.OnItemSelectedListener
{
    final ATCopyContentListActivity activity;

    SpinnerSortListener(ATCopyContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        if (activity.mode != -1)
        {
            activity.setSortIndex(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
        // None
    }
}
