/*
 * OK handler for the PIN entry dialog. It accepts the text only when its length equals pinLength.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.StringUtils;

final class PinEntryOkListener implements DialogInterface.OnClickListener {
    PinEntryOkListener(final PinDialog pinDialog, final EditText editText,
                       final Activity activity) {
        this.pinDialog = pinDialog;
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        switch (id) {
        // Yesがクリックされた場合
        case DialogInterface.BUTTON_POSITIVE:
            String text = editText.getText().toString();
            // With pinLength 4, "12" or "" shows the warning toast and calls no listener.
            if (StringUtils.isEmpty(text)
                    || text == null || text.length() != pinDialog.pinLength) {
                // 入力なし
                Toast.makeText(activity, R.string.label_pin_Digit4_warning,
                        Toast.LENGTH_LONG).show();
            } else {
                // "1234" is stored, reported with true, and the dialog is dismissed.
                pinDialog.pin = text;
                if (pinDialog.listener != null) {
                    pinDialog.listener.onChanged(pinDialog.pin, true);
                }
                // dismiss is called only on the accepted path.
                dialog.dismiss();
            }
            break;

        default:
            break;
        }
    }
    final PinDialog pinDialog;
    final EditText editText;
    final Activity activity;
}
