/*
 * Shows the app initialization screen, whose button is wired to AppInitButtonListener; initialize
 * clears the stored preferences through PreferenceNames.clearPreferences with a true flag.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;

/**
 * @brief アプリ初期化Fragmentクラス
 */
public final class ApplicationInitializePrefsFragment extends ATPreferenceFragment {
    final void initialize() {
        PreferenceNames.clearPreferences(getActivity(), true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPreferences.created = true;

        addPreferencesFromResource(R.xml.settings_preferences_app_init);
        DescriptionButtonPreference appInit = (DescriptionButtonPreference) findPreference(
                getString(R.string.preference_key_app_init));
        if (appInit != null) {
            final int method = DeviceConfig.getUpdateMethod();
            // The button is disabled for any update method other than 0, but the click listener is
            // still attached either way.
            if (method != 0) {
                appInit.setButtonEnabled(false);
            }
            appInit.setButtonClickListener(new AppInitButtonListener(this, this));
        }
    }
}
