package jp.quavirel.stationtv.airtuner.app.settings;

import jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences.PinChangeListener;

final class PasswordChangeListener implements PinChangeListener {
    PasswordChangeListener(final PasswordPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPinChanged(final String old, final String newPin) {
        // PIN設定
        fragment.setPin(newPin);
    }

    final PasswordPrefsFragment fragment;
}
