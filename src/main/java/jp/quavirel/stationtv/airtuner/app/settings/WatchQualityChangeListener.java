/*
 * Handles changes to the viewing and remote-viewing quality preferences. It identifies the
 * preference by reference against the fragment's two fields and passes the new string to the
 * matching setter on the owner. It then updates the summary of any list preference to the chosen
 * entry's label.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * 視聴画質・リモート視聴画質の設定変更リスナー。
 */
class WatchQualityChangeListener implements Preference.OnPreferenceChangeListener {

    final WatchPrefsFragment owner;

    final WatchPrefsFragment prefsFragment;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     * @param prefsFragment
     *            PrefsFragment
     */
    WatchQualityChangeListener(WatchPrefsFragment owner, WatchPrefsFragment prefsFragment) {
        this.owner = owner;
        this.prefsFragment = prefsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The two checks are independent, and a preference matching neither still gets its summary
        // refreshed below.
        if (preference == prefsFragment.mWatchQualityPreference) {
            owner.setWatchQuality((String) newValue);
        }
        if (preference == prefsFragment.mWatchRemoteQualityPreference) {
            owner.setWatchRemoteQuality((String) newValue);
        }

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // The new value must be one of the list's entry values. For example, a value at index
            // 2 of the values array makes entries[2] the summary.
            int index = listPreference.findIndexOfValue((String) newValue);
            preference.setSummary(listPreference.getEntries()[index]);
        }

        // Returning true lets the preference persist the new value.
        return true;
    }
}
