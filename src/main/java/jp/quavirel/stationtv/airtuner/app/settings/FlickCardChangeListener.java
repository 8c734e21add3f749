/*
 * Handles a toggle of the flick-card display preference. When the new value differs from the
 * fragment's cached flickCardLargeView_, it asks the fragment to apply the setting and then sets
 * the checkbox from that cached field.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.preference.Preference;

/**
 * フリックカード表示設定の変更リスナー
 */
class FlickCardChangeListener implements Preference.OnPreferenceChangeListener {

    final ViewSettingsFragment prefsFragment;

    /**
     * コンストラクタ
     *
     * @param prefsFragment
     *            PrefsFragment
     */
    FlickCardChangeListener(ViewSettingsFragment prefsFragment) {
        this.prefsFragment = prefsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // This is a direct cast, so the preference must deliver Boolean values.
        boolean currentValue = (Boolean)newValue;
        if (currentValue != prefsFragment.flickCardLargeView_) {
            prefsFragment.setFlickCardViewSettings(currentValue);
            prefsFragment.flickCardViewPreference_.setChecked(prefsFragment.flickCardLargeView_);
        }

        // Returning false stops the preference from storing newValue itself, so the checkbox only
        // changes through the explicit setChecked above.
        return false;
    }
}
