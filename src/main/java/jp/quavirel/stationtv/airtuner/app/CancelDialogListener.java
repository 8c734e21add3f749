/*
 * Dialog click handler for any button: it has the owning list activity run finishDelete, then
 * sends message code 13026 with no other arguments to the activity's messenger through the shared
 * ServiceMessenger.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.os.Parcelable;

import jp.quavirel.stationtv.common.ServiceMessenger;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final ATCopyContentListActivity activity;

    CancelDialogListener(ATCopyContentListActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishDelete();
        ServiceMessenger.getInstance().sendWithParcelable(activity.messenger, 13026, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }
}
