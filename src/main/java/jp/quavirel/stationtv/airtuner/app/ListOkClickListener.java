/*
 * Dialog button handler that calls startDelete on the list activity, whichever button was pressed
 * and whichever dialog sent the click.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ListOkClickListener implements DialogInterface.OnClickListener
{
    
    final ATRecContentListActivity activity;
    
    ListOkClickListener(ATRecContentListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        
        activity.startDelete();
    }
    
}
