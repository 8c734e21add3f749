/*
 * Handles the clear-confirmation buttons. On the positive button, it opens a PIN confirmation
 * against the stored PIN, and the clear itself happens later in PasswordClearResultListener.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import jp.quavirel.stationtv.airtuner.app.R;

final class PasswordClearOkListener implements DialogInterface.OnClickListener {
    PasswordClearOkListener(final PasswordClearClickListener owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        switch (id) {
        // Yesがクリックされた場合 (nullの場合 Pinダイアログの入力キャンセルも有り)
        case DialogInterface.BUTTON_POSITIVE:
            // When no PIN is stored, nothing is shown and nothing is cleared.
            if (owner.pinFragment.mPin != null) {
                PinDialog pinDialog = new PinDialog(4);
                pinDialog.setListener(new PasswordClearResultListener(this));
                pinDialog.showConfirm(activity, owner.pinFragment.mPin, R.string.label_pin_confirm);
            }
            break;

        default:
            break;
        }
    }

    final PasswordClearClickListener owner;
    final Activity activity;
}
