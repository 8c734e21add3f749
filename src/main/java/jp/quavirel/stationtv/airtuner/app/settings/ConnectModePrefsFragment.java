/*
 * Loads the connect-mode preference screen and sets the summary of its UnClickablePreference to a
 * label chosen by DeviceConfig.getUpdateMethod(): values 0 to 3 each select one string, and any
 * other value leaves the summary empty.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;

public final class ConnectModePrefsFragment extends PreferenceFragment {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPreferences.created = true;
        addPreferencesFromResource(R.xml.settings_preferences_connect_mode);
        UnClickablePreference connectModePrefs = (UnClickablePreference) findPreference(getString(R.string.preference_key_connect_mode_ps));
        if (connectModePrefs != null) {
            String summary = "";

            // The checks are separate ifs over distinct values, so at most one matches.
            if (DeviceConfig.getUpdateMethod() == 0) {
                summary = getString(R.string.label_connect_mode_button_inside);

            }

            if (1 == DeviceConfig.getUpdateMethod()) {
                summary = getString(R.string.label_connect_mode_button_outside);
            }

            if (2 == DeviceConfig.getUpdateMethod()) {
                summary = getString(R.string.label_connect_mode_button_outside_only_reservation);
            }            if (3 == DeviceConfig.getUpdateMethod()) {
                summary = getString(R.string.label_connect_mode_button_play_copy_content);
            }
            connectModePrefs.setSummary(summary);
        }
    }
}
