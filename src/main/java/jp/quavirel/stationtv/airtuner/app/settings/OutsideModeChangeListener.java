/*
 * Change listener for the outside-mode switch. When the new value differs from the switch's
 * current state, it opens a UseOutsideDialog on the fragment with the requested state in its
 * arguments. It always returns true, so the framework applies the new value whether or not the
 * dialog is shown.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.SwitchPreference;

final class OutsideModeChangeListener implements Preference.OnPreferenceChangeListener {

    OutsideModeChangeListener(final OutsidePrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        boolean doChange = true;
        if (preference instanceof SwitchPreference) {
            SwitchPreference swp =
                    (SwitchPreference)preference;
            boolean check_on = swp.isChecked();
            // Assumes newValue is a Boolean whenever the preference is a SwitchPreference,
            // otherwise the cast throws.
            boolean value = ((Boolean)newValue).booleanValue();
            // Switch already checked and newValue true gives no dialog; checked and false shows it
            // with "checked" = false.
            if (check_on == value) {
                doChange = false;
            }
        }
        if (doChange) {
            boolean value = Boolean.valueOf(newValue.toString());
            // Check enable message

            Bundle args = new Bundle();
            args.putBoolean("checked", value);

            final OutsidePrefsFragment.UseOutsideDialog dialog = new OutsidePrefsFragment.UseOutsideDialog();
            // The dialog gets the fragment as host before it is shown.
            dialog.host = fragment;
            dialog.setArguments(args);
            dialog.show(fragment.getFragmentManager(), "StationTV");
        }
        // true lets the framework store newValue.
        return true;
    }

    final OutsidePrefsFragment fragment;
}
