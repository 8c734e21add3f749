/*
 * Keeps the dialog given at construction and acts only in afterTextChanged, so the check runs once
 * per edit; PasswordTextWatcher reuses it unchanged.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the OK button of the iCommand dialog whenever the user name text changes.
 */
class UserNameTextWatcher implements TextWatcher
{
    UserNameTextWatcher(final ICommandPrefsFragment.ICommandDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Runs after the text has been changed, so the dialog checks the new content.
        dialog.CheckDialogPositive();
    }

    final ICommandPrefsFragment.ICommandDialog dialog;
}
