/*
 * A PIN preference that puts a confirmation step in front of the standard edit dialog. A click
 * opens a first dialog through the held activity: with no stored PIN it asks whether to register
 * one, otherwise it asks for the current PIN. The listener chosen there relabels and opens the
 * edit dialog. showDialog then swaps that dialog's positive button handler for a length check,
 * after which notifyPinUpdated shows a success message and informs the registered listener.
 * setActivity must be called before the first click.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.StringUtils;

/**
 * PIN の更新に対応した EditTextPreference のサブクラスです。
 */
public final class PinUpdatePreference extends EditTextPreference {
    /** 設定を変更した場合の通知を受け取るリスナーを示します。 */
    private PinUpdateListener listener = null;
    /** ダイアログボックスを表示する場合に必要となるアクティビティのオブジェクトを示します。 */
    private Activity activity = null;
    /** 入力可能最大文字数を示します。（デフォルトは 4） */
    int maxLength = 4;

    public PinUpdatePreference(Context context) {
        super(context);

        // Field initializers run after super returns, so maxLength is already 4 when the field is
        // configured here.
        configureEditText();
    }

    public PinUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureEditText();
    }

    public PinUpdatePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        configureEditText();
    }

    /**
     * EditText に対する設定を行います。
     */
    private final void configureEditText() {
        // If getEditText returns null, nothing is configured.
        EditText editText = getEditText();
        if (editText != null) {
            // setFilters replaces the previous filters, so calling this again after setMaxLength
            // swaps the old length limit for the new one instead of adding a second.
            editText.setFilters(new InputFilter[] {
                    // デフォルトの文字数
                    new InputFilter.LengthFilter(maxLength)
            });
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // フォーカスを当てたタイミングでテキストをクリア
            editText.setOnFocusChangeListener(new ClearOnFocusListener(this, editText));
        }
    }

    /**
     * PIN の最大文字数をセットします。
     * @param maxLength PIN の最大文字数
     */
    public void setMaxLength(int maxLength) {
        // The new value also applies to the confirmation field built in onClick and to the
        // exact-length check in PinSubmitListener; after setMaxLength(6), only six-digit PINs are
        // accepted.
        this.maxLength = maxLength;
        configureEditText();
    }
    
    /**
     * アクティビティのオブジェクトをこのプリファレンスに保持させておきます。
     * 本プリファレンスはアクティビティを必要とするダイアログを実装しているので、
     * ユーザの操作に応じてダイアログボックスを表示できるようにします。
     *
     * @param activity アクティビティのオブジェクト
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * PIN が変更された場合に、その旨を利用者に通知します。
     *
     * @param oldPin 変更前の PIN
     * @param newPin 変更後の PIN
     */
    protected void notifyPinUpdated(String oldPin, String newPin) {
        // The success dialog needs the activity set through setActivity; when no listener is
        // registered, only the dialog is shown.
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setMessage(R.string.label_pin_update_succeed_msg);
        builder.setPositiveButton(R.string.label_general_ok, null);
        AlertDialogFragment.show(activity, builder);

        // リスナへ PIN の更新を通知
        if (listener != null) {
            listener.onPinUpdated(oldPin, newPin);
        }
    }

    /**
     * PIN の更新を通知するリスナを設定します。
     * @param listener PINの更新を通知するリスナ
     */
    public void setListener(PinUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onClick() {
        // Every dialog here is shown through the activity, so a click before setActivity fails at
        // once.
        if (activity == null) {
            throw new RuntimeException("Activity object is null.");
        }

        final String cancelLabel = getContext().getString(R.string.label_general_cancel);
        // This reads the persisted value directly, and its emptiness selects which of the two
        // dialogs is built.
        final String pin = getPersistedString(null);
        boolean touchOutsideEnabled = false;

        // PIN が設定されていない場合
        DialogBuilder builder = new DialogBuilder(activity);
        if (StringUtils.isEmpty(pin)) {
            builder.setMessage(R.string.label_pin_entry_confirm_msg);
            builder.setPositiveButton(R.string.label_general_ok, new PinPromptListener(this, this, cancelLabel));
            builder.setNegativeButton(cancelLabel, null);
        // PIN が設定されている場合
        } else {
            // Only the confirmation dialog may be dismissed by touching outside it; the
            // registration prompt must be answered with a button.
            touchOutsideEnabled = true;

            // A new field is created on each click, separate from the preference's own EditText,
            // so digits typed for confirmation never appear in the edit dialog; it uses the same
            // length limit and numeric input.
            final EditText editText = new EditText(getContext());
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            builder.setMessage(R.string.label_pin_confirm);
            builder.setPositiveButton(R.string.label_general_ok, new PinConfirmListener(this, editText, pin, activity, this, cancelLabel));
            builder.setNegativeButton(cancelLabel, null);
            builder.setView(editText);
        }

        // 画面外をタッチしてもダイアログを非表示にできないようにする
        // PIN が設定されている場合のみ、画面外をタッチしてダイアログを非表示にしたい
        builder.setTouchOutsideEnabled(touchOutsideEnabled);
        AlertDialogFragment.show(activity, builder);
    }

    @Override
    protected void showDialog(Bundle state) {
        // super builds and shows the dialog first; only after that does getButton return the
        // button, so the handler can be replaced only after this call.
        super.showDialog(state);

        // リスナの付け替え
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PinSubmitListener(this));
    }
}
