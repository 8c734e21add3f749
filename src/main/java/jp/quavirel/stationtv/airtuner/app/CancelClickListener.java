package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * Dialog handler that confirms cancellation whichever button was pressed.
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
        activity.onCancelConfirmed();
    }
    }
