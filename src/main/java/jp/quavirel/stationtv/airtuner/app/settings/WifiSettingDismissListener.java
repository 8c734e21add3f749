/*
 * When the Wi-Fi setting dialog is dismissed, passes the settings object captured at construction
 * to the fragment's finish method.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

import jp.co.quavirel.AirTunerService.Message.WiFiSettings;

class WifiSettingDismissListener implements DialogInterface.OnDismissListener {
  final WifiSettingPrefsFragment fragment;
  final WiFiSettings settings;

  WifiSettingDismissListener(final WifiSettingPrefsFragment fragment,
      final WiFiSettings settings) {
    super();
    this.fragment = fragment;
    this.settings = settings;
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    // Runs on every dismissal, whatever closed the dialog.
    fragment.wifisettingfinish(settings);
  }
}
