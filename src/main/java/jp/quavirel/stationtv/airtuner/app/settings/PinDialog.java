/*
 * Builds the PIN entry and PIN confirmation dialogs, both as a numeric EditText capped at
 * pinLength characters with OK and Cancel. Each button listener keeps a reference to this object
 * and, at click time, reads listener, pinLength and pin from it. So setListener may be called
 * before or after a show method, but before the user taps. The accepted PIN is left in pin, and
 * every outcome reaches the one SettingChangeListener.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

/**
 * ピンコード入力ダイアログ
 */
public class PinDialog {

    /**
     * コンストラクタ
     * @param length 入力文字数
     */
    public PinDialog(final int length) {
        // Replaces the default of 4 before any dialog uses it.
        pinLength = length;
    }

    /**
     * ピンコードの入力ダイアログ表示
     */
    public void showEntry(final Activity activity, final int label) {
        // PINコード入力ダイアログを表示
        DialogBuilder builder = new DialogBuilder(activity);
        EditText editText = new EditText(activity);
        // LengthFilter caps the typed length, but it does not enforce a minimum;
        // PinEntryOkListener checks the exact length.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(pinLength)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Clears any earlier result so a stale PIN is not kept.
        pin = null;
        builder.setMessage(label);
        // Only the entry dialog sets dimming off; the confirm dialog leaves the builder default.
        builder.setDimBackground(false);
        builder.setPositiveButton(R.string.label_general_ok,
                new PinEntryOkListener(this, editText, activity));
        builder.setNegativeButton(R.string.label_general_cancel, new PinEntryCancelListener(this));
        builder.setView(editText);
        builder.setShown(false);
        builder.setTouchOutsideEnabled(true);
        AlertDialogFragment.show(activity, builder);
    }

    /**
     * ピンコードの確認ダイアログ表示
     */
    public void showConfirm(final Activity activity, final String code, final int label) {
        DialogBuilder builder = new DialogBuilder(activity);
        EditText editText = new EditText(activity);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(pinLength)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Also reset here, so pin holds a value only after a successful confirmation.
        pin = null;
        builder.setMessage(label);
        builder.setPositiveButton(R.string.label_general_ok,
                new PinConfirmOkListener(this, editText, code, activity));
        builder.setNegativeButton(R.string.label_general_cancel, new PinConfirmCancelListener(this));
        builder.setView(editText);
        builder.setShown(false);
        builder.setTouchOutsideEnabled(true);
        AlertDialogFragment.show(activity, builder);
    }

    public void setListener(final SettingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The last accepted PIN, null until OK succeeds.
     */
    String pin = null;
    SettingChangeListener listener = null;
    int pinLength = 4;

}
