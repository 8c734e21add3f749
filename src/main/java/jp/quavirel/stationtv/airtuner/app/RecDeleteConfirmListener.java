/*
 * When the dialog's button is pressed, sends a fixed command code with zero arguments and null
 * payloads to the service through the activity's messenger, then closes the dialog.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.os.Parcelable;

import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * ダイアログOKボタンリスナー
 *
 */
class RecDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ATScreenActivity activity;

    RecDeleteConfirmListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ServiceMessenger.getInstance().sendWithParcelable(activity.messenger, 1017, 0, 0, (Object) null, (String) null,
                (Parcelable) null);
        // Dismissal comes after the send and does not depend on which.
        activity.dismissDialog();
    }
}
