/*
 * OK handler for the PIN confirmation dialog. It compares the typed text with the expected PIN and
 * reports the outcome through the PinDialog's listener. A match records the text on the PinDialog
 * and reports true; a mismatch shows a disagreement message and reports null with false.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.NetworkUtil;

final class PinConfirmOkListener implements DialogInterface.OnClickListener {
    PinConfirmOkListener(final PinDialog pinDialog, final EditText editText,
                         final String pin, final Activity activity) {
        this.pinDialog = pinDialog;
        this.editText = editText;
        this.pin = pin;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        switch (id) {
        // Yesがクリックされた場合
        case DialogInterface.BUTTON_POSITIVE:
            // Read at click time, so it is whatever the user has typed by then.
            String text = editText.getText().toString();
            // A null text becomes "" before the comparison; expected "1234" and typed "1243" take
            // the mismatch branch.
            if (((String) NetworkUtil.firstNonNull(text, "")).equals(pin)) {
                // pin is set only on success, since showConfirm reset it to null.
                pinDialog.pin = text;
                if (pinDialog.listener != null) {
                    pinDialog.listener.onChanged(pinDialog.pin, true);
                }
            } else {
                // 確認失敗
                DialogBuilder builder = new DialogBuilder(activity);
                builder.setMessage(R.string.label_pin_confirm_disagree_msg);
                builder.setPositiveButton(R.string.label_general_ok, null);
                AlertDialogFragment.show(activity, builder);
                if (pinDialog.listener != null) {
                    // The failure callback runs right after the message dialog is shown, not after
                    // it is dismissed.
                    pinDialog.listener.onChanged(null, false);
                }
            }
            break;

        default:
            break;
        }
    }

    final PinDialog pinDialog;
    final EditText editText;
    final String pin;
    final Activity activity;
}
