/*
 * Reacts to changes of the subtitle and text-super list preferences of
 * SubtitleTextSuperPrefsFragment. A change to either one is saved under its own preference key.
 * When DeviceConfig.isEnabled() is true, the change also sets the fragment's static changed flag
 * and sends caption layout, caption info and display modes through StationSettings. Any
 * ListPreference then gets its summary set to the chosen entry's label.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.preference.ListPreference;
import android.preference.Preference;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.StationSettings;

/**
 * 字幕/文字スーパー選択リスナー
 * 
 */
class SubtitleTextPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	private final SubtitleTextSuperPrefsFragment owner;
	private final SubtitleTextSuperPrefsFragment prefsFragment;

	/**
	 * コンストラクタ
	 */
	SubtitleTextPreferenceChangeListener(SubtitleTextSuperPrefsFragment owner, SubtitleTextSuperPrefsFragment prefsFragment) {
		this.owner = owner;
		this.prefsFragment = prefsFragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Identity comparison against the fragment's fields picks which key to save; a preference
		// matching neither field skips saving.
		if (preference == prefsFragment.mSubtitlePreference) {
			PreferenceNames.saveString(owner.getActivity(), "preference_key_subtiley", (String)newValue);
			if(DeviceConfig.isEnabled()) {
				SubtitleTextSuperPrefsFragment.changed_flag_ = true;
				StationSettings.sendCaptionLayout(null, owner.getActivity(), null);
				StationSettings.sendCaptionInfo(null, owner.getActivity(), null);
				StationSettings.sendDisplayModes(null, owner.getActivity(), false);
			}
		}

		if (preference == prefsFragment.mTextsuperPreference) {
			PreferenceNames.saveString(owner.getActivity(), "preference_key_textsuper", (String)newValue);
			if(DeviceConfig.isEnabled()) {
				SubtitleTextSuperPrefsFragment.changed_flag_ = true;
				StationSettings.sendCaptionLayout(null, owner.getActivity(), null);
				StationSettings.sendCaptionInfo(null, owner.getActivity(), null);
				StationSettings.sendDisplayModes(null, owner.getActivity(), false);
			}
		}

		if (preference instanceof ListPreference) {
			final ListPreference listPreference = (ListPreference)preference;

			// Set the summary text
			final int index = listPreference.findIndexOfValue((String)newValue);
			preference.setSummary(listPreference.getEntries()[index]);
		}
		// Returning true lets the preference store the new value itself as well.
		return true;
	}
}
