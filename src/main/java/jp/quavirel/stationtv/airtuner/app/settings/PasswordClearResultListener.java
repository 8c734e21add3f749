/*
 * Final step of clearing the PIN: it clears the stored PIN only when confirmation succeeded, and
 * does nothing on a mismatch or cancel.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

final class PasswordClearResultListener
        implements SettingChangeListener {
    PasswordClearResultListener(final PasswordClearOkListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void onChanged(final String pin, final boolean status) {
        if (status) {
            okListener.owner.pinFragment.clearPin();
        }
    }

    final PasswordClearOkListener okListener;
}
