/*
 * Handles changes to the multi-audio and bilingual audio preferences of an audio settings
 * fragment. It saves the new value and then, depending on the device config, either pushes it to
 * the device or does nothing. For list preferences it also sets the summary to the entry of the
 * new value. The single return is true, so the preference framework stores the new value as well.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Messenger;
import android.preference.ListPreference;
import android.preference.Preference;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.DisplayModeState;
import jp.quavirel.stationtv.airtuner.app.PlaybackInfoHolder;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.StationSettings;
import jp.quavirel.stationtv.common.CommandSender;

class AudioPrefsChangeListener implements Preference.OnPreferenceChangeListener {
  final AudioPrefsFragment fragment;
  final AudioPrefsFragment audioFragment;

  AudioPrefsChangeListener(final AudioPrefsFragment fragment,
      final AudioPrefsFragment audioFragment) {
    super();
    this.fragment = fragment;
    this.audioFragment = audioFragment;
  }

  @Override
  public final boolean onPreferenceChange(final Preference key, final Object newValue) {

    // Matched by object identity, so only that exact preference instance takes this branch.
    if (key == audioFragment.mMultiAudioPreference) {
      // newValue must be a decimal string, because Integer.valueOf throws NumberFormatException
      // otherwise; for example, choosing "2" stores "3".
      final int index = Integer.valueOf(((String) newValue));
      // The stored value is the selected index plus one.
      final String value = String.valueOf(index + 1);
      PreferenceNames.saveString(fragment.getActivity(), "preference_key_multi_audio", value);

      // The value is pushed only when the config is enabled and the update method is not 2.
      if (!DeviceConfig.isEnabled() || DeviceConfig.getUpdateMethod() == 2) {
        // 何もしない
      } else {
        StationSettings.sendMultiAudioSetting(null, fragment.getActivity());
      }
    }

    if (key == audioFragment.mAudioBilingualPreference) {
      PreferenceNames.saveString(fragment.getActivity(), "preference_key_audio_bilingual",
          (String) newValue);
      // Unlike the multi-audio branch, this branch checks only update method 2 and not isEnabled
      // before choosing a path.
      if (DeviceConfig.getUpdateMethod() == 2) {
        // 何もしない
      } else {
        // In special display mode with a local source, the bilingual setting is sent directly;
        // otherwise the 10004 request is issued, and search is stopped as well if the config is
        // enabled.
        if (DisplayModeState.isSpecialMode() && PlaybackInfoHolder.isUseLocalSource()) {
          StationSettings.sendAudioBilingual(null, fragment.getActivity());
        } else {
          CommandSender.requestCode10004(null);
          if (DeviceConfig.isEnabled()) {
            StationSettings.stopSearch((Messenger) null);
          }
        }
      }
    }

    if(key instanceof ListPreference){
      ListPreference mListPreference = (ListPreference)key;
      // newValue is expected to be one of the entry values; its index picks the matching display
      // entry for the summary.
      int index = mListPreference.findIndexOfValue((String)newValue);
      key.setSummary(mListPreference.getEntries()[index]);
    }
    return true;
  }
}
