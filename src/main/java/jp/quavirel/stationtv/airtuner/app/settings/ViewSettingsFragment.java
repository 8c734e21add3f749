/*
 * Settings screen holding one checkbox for the flick card view. onCreate loads the saved flag into
 * flickCardLargeView_, checks the box to match and hands changes to FlickCardChangeListener.
 * setFlickCardViewSettings stores a new value in both the field and the shared preferences.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;

public class ViewSettingsFragment extends PreferenceFragment 	{

    CheckBoxPreference flickCardViewPreference_ = null;
    boolean			   flickCardLargeView_ = false;
    /**
     * A missing key reads as false, so a fresh install starts unchecked.
     */
    private void laodSettings()	{
		SharedPreferences sp = getActivity().getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		flickCardLargeView_  = sp.getBoolean("preference_key_flick_card_view", false);
    }
    /**
     * commit writes synchronously, so the value is stored before this returns.
     */
    final void setFlickCardViewSettings(boolean on) {
        flickCardLargeView_ = on;

		SharedPreferences sp = getActivity().getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("preference_key_flick_card_view", on);
        editor.commit();
    }


	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsPreferences.created = true;

		this.addPreferencesFromResource(R.xml.settings_preference_viewsettings);

		// Must run before the checkbox is set below, which copies flickCardLargeView_.
		this.laodSettings();
        
		flickCardViewPreference_ = (CheckBoxPreference)findPreference(getString(R.string.preference_key_viewsettings_flickcard));
		if (flickCardViewPreference_ != null)	{
			flickCardViewPreference_.setChecked(flickCardLargeView_);
			flickCardViewPreference_.setOnPreferenceChangeListener(new FlickCardChangeListener(this));
		}
	}
}
