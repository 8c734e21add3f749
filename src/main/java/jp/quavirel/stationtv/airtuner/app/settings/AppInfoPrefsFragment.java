/*
 * Shows the app information screen. It loads the preference XML, puts the version name from
 * AppUtils into the version entry's summary, and routes clicks on the license entry to
 * LicenseClickListener.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AppUtils;

/**
 * @brief アプリ情報Fragmentクラス
 */
public final class AppInfoPrefsFragment extends PreferenceFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPreferences.created = true;

        addPreferencesFromResource(R.xml.settings_preferences_appinfo);

        // Version
        UnClickablePreference versionpref = (UnClickablePreference) findPreference(
                getString(R.string.preference_key_appinfo_version_ps));
        // Each lookup is null-checked, so a preference resource that lacks the key just skips that
        // step instead of failing.
        if (versionpref != null) {
            versionpref.setSummary(AppUtils.getVersionName(this.getActivity()));
        }

        // LicenseInfo
        PreferenceScreen licenseinfoprefs = (PreferenceScreen) findPreference(
                getString(R.string.preference_key_appinfo_licenseinfo_ps));
        if (licenseinfoprefs != null) {
            licenseinfoprefs.setOnPreferenceClickListener(new LicenseClickListener(this, this));
        }
    }
}
