/*
 * Dialog button handler that calls finishDelete on the list activity and then sends CommandSender
 * request 9016 with a null argument, whichever button was pressed.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

import jp.quavirel.stationtv.common.CommandSender;

class ListDeleteClickListener implements DialogInterface.OnClickListener
{
    
    final ATRecContentListActivity activity;
    
    ListDeleteClickListener(ATRecContentListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finishDelete();
        
        CommandSender.requestCode9016(null);
    }
    
}
