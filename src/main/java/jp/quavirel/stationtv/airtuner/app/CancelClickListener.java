package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * Positive button of the delete confirmation: starts deleting the selected copies.
 */
class CancelClickListener implements DialogInterface.OnClickListener
    {
    final ATCopyContentListActivity activity;

    CancelClickListener(ATCopyContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        activity.startDelete();
    }
    }
