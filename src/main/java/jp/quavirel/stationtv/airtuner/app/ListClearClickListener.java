/*
 * Dialog button handler that calls finishProtectChange on the list activity and then sends
 * CommandSender request 9014 with a null argument; the pressed button is not checked.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

import jp.quavirel.stationtv.common.CommandSender;

class ListClearClickListener implements DialogInterface.OnClickListener
{

    final ATRecContentListActivity activity;

    ListClearClickListener(ATRecContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finishProtectChange();

        CommandSender.requestCode9014( null );
    }
}
