/*
 * Lets the user pick the subtitle and textsuper settings from two list preferences. onCreate loads
 * the stored values from the app's shared preferences as integers and selects them in the lists.
 * It shows the matching entry as each summary, then attaches one
 * SubtitleTextPreferenceChangeListener to both lists. A static changed flag is shared across
 * instances and can be read and reset from outside.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;

import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;

public final class SubtitleTextSuperPrefsFragment extends ATPreferenceFragment {
  public static final String BUNDLE_KEY_TRANSCODE_SETTINGS = "TranscodeSettings";

  /**
   * Static, so it outlives any instance. It is package-private, so other classes in this package
   * can set it, while callers reset it with ClearChangedFlag and read it with isChangedFlag.
   */
  static boolean changed_flag_ = false;

  public static void ClearChangedFlag() {
    changed_flag_ = false;
  }

  public static boolean isChangedFlag() {

    return changed_flag_;
  }

  ListPreference mSubtitlePreference = null;
  ListPreference mTextsuperPreference = null;
  private int mSubtile = 0;
  private int mTextsuper = 0;

  public SubtitleTextSuperPrefsFragment() {
  }

  /**
   * A missing key or a value that is not an integer falls back to 0, so "2" gives 2 and "abc"
   * gives 0. Each field is reset to 0 first so a failed parse does not keep an older value.
   */
  private void laodSettings() {
    SharedPreferences preferences = getActivity().getSharedPreferences(
            PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
    String value = preferences.getString("preference_key_subtiley",null);
    mSubtile = 0;
    if (value != null) {
      try {
        mSubtile = Integer.parseInt(value);
      } catch (Exception e) {
      }
    }
    String value2 = preferences.getString("preference_key_textsuper", null);
    mTextsuper = 0;
    if (value2 != null) {
      try {
        mTextsuper = Integer.parseInt(value2);
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SettingsPreferences.created = true;
    addPreferencesFromResource(R.xml.settings_preferences_subtitle_textsuper);

    laodSettings();

    // The same listener instance is attached to both lists below.
    SubtitleTextPreferenceChangeListener oc = new SubtitleTextPreferenceChangeListener(this,this);

    mSubtitlePreference = (ListPreference) findPreference(getString(R.string.preference_key_subtiley));
    if (mSubtitlePreference != null) {
      mSubtitlePreference.setValue(String.valueOf(mSubtile));
      mSubtitlePreference.setOnPreferenceChangeListener(oc);
      // The summary is picked by position, so the n-th entry must belong to value n: a stored 1
      // shows the second entry.
      CharSequence summary = mSubtitlePreference.getEntries()[mSubtile];
      mSubtitlePreference.setSummary(summary);
    }

    mTextsuperPreference = (ListPreference) findPreference(getString(R.string.preference_key_textsuper));
    if (mTextsuperPreference != null) {
      mTextsuperPreference.setValue(String.valueOf(mTextsuper));
      mTextsuperPreference.setOnPreferenceChangeListener(oc);
      CharSequence summary = mTextsuperPreference.getEntries()[mTextsuper];
      mTextsuperPreference.setSummary(summary);
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {

    super.onResume();
  }
}
