/*
 * Dialog click handler for any button: it has the owning list activity run finishProtect, then
 * sends message code 13025 with no other arguments to the activity's messenger through the shared
 * ServiceMessenger.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.os.Parcelable;

import jp.quavirel.stationtv.common.ServiceMessenger;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ATCopyContentListActivity activity;

    ConfirmDialogListener(ATCopyContentListActivity parent)
    {
        activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishProtect();
        ServiceMessenger.getInstance().sendWithParcelable(activity.messenger, 13025, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }

}
