/*
 * OK handler for the station-mode notice: it asks the static Wi-Fi settings fragment reference to
 * switch to station mode.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

class StationModeConfirmListener implements DialogInterface.OnClickListener {
  final WifiModeItemClickListener listener;

  StationModeConfirmListener(final WifiModeItemClickListener listener) {
    this.listener = listener;
  }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
      // When the static reference is null, the click does nothing.
      if (WifiSettingPrefsFragment.wifi_setting_pref_ != null) {
        WifiSettingPrefsFragment.wifi_setting_pref_.settingStationMode();
      }
    }
  };
