package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * Positive button of the delete confirmation dialog. It ignores which button was pressed.
 */
class OkClickListener implements DialogInterface.OnClickListener
    {
    final ATCopyContentEditActivity activity;

    OkClickListener(ATCopyContentEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        activity.startDelete();
    }
    }
