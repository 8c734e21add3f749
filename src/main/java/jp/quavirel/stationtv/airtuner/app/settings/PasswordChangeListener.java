/*
 * PIN update callback that saves the new PIN on the password fragment.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences.PinUpdateListener;

final class PasswordChangeListener implements PinUpdateListener {
    PasswordChangeListener(final PasswordPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPinUpdated(final String old, final String newPin) {
        // PIN設定
        fragment.setPin(newPin);
    }

    final PasswordPrefsFragment fragment;
}
