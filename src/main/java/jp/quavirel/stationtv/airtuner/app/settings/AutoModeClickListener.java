/*
 * Switches Wi-Fi to automatic mode on click: it updates the mode preference summary, then, if the
 * fragment holds a settings object, sets its mode to auto and sends it through the fragment.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;

import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.quavirel.stationtv.airtuner.app.R;

class AutoModeClickListener implements View.OnClickListener {

  final WifiSettingPrefsFragment fragment;
  final WifiSettingPrefsFragment settingsFragment;
  AutoModeClickListener(
      final WifiSettingPrefsFragment fragment,
      final WifiSettingPrefsFragment settingsFragment) {
    super();
    this.fragment = fragment;
    this.settingsFragment = settingsFragment;
  }

  @Override
  public void onClick(final View view) {
    // The summary changes even when no settings object is present and nothing is sent.
    settingsFragment.mModePreference.setSummary(R.string.label_setting_wifi_automode_summary);
    final WiFiSettings wiFiSettings = settingsFragment.mWiFiSettings;
    if (wiFiSettings != null) {
      wiFiSettings.setMode(WiFiSettings.ModeSettingT.AUTO_MODE);
      settingsFragment.sendWifiSeting(wiFiSettings, true);
    }
  }

  }
