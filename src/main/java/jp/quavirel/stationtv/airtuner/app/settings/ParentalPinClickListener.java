/*
 * Click handler on the parental preference that asks for a 4-digit PIN before the age list opens.
 * If no PIN is stored, the user enters a new one; otherwise the user must confirm the stored one.
 * PinResultListener receives the result.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.preference.Preference;

import jp.quavirel.stationtv.airtuner.app.R;

final class ParentalPinClickListener
        implements Preference.OnPreferenceClickListener {
    ParentalPinClickListener(final ParentalPrefsFragment pinFragment,
                            final ParentalPrefsFragment fragment) {
        this.pinFragment = pinFragment;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // The activity comes from fragment, but the stored PIN is read from pinFragment.
        final Activity activity = fragment.getActivity();
        final PinDialog pinDialog = new PinDialog(4);
        pinDialog.setListener(new PinResultListener(this));

        if (pinFragment.mPin == null) {
            pinDialog.showEntry(activity, R.string.label_pin_entry_confirm_msg);
        } else {
            pinDialog.showConfirm(activity,
                    pinFragment.mPin, R.string.label_pin_confirm);
        }
        // false reports the click as not consumed.
        return false;
    }

    final ParentalPrefsFragment pinFragment;
    final ParentalPrefsFragment fragment;
}
