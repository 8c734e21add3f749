/*
 * Dialog button handler that calls startDelete on the edit activity; it ignores which button was
 * pressed and which dialog sent the click.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
    final ATRecContentEditActivity activity;

    ConfirmDialogClickListener(ATRecContentEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

        activity.startDelete();

    }

}
