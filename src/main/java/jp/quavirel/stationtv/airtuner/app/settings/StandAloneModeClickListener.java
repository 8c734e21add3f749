/*
 * Applies stand-alone mode on click. It reads the selected positions of the 2 GHz and 5 GHz
 * channel spinners and maps them to channel numbers through the fragment's value arrays. It then
 * writes the mode and both channels into the settings object held by the listener and sends it.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Spinner;

import jp.co.quavirel.AirTunerService.Message.WiFiSettings;

class StandAloneModeClickListener implements View.OnClickListener {
  final WifiSettingPrefsFragment fragment;

  final Spinner spinner2G;
  final Spinner spinner5G;
  final WifiSettingPrefsFragment settingsFragment;
  /**
   * Captured at construction and changed in place on each click, so repeated clicks reuse the same
   * object.
   */
  final WiFiSettings wifiSettings;
  StandAloneModeClickListener(
      final WifiSettingPrefsFragment fragment,
      final Spinner spinner2G,
      final Spinner spinner5G,
      final WifiSettingPrefsFragment settingsFragment,
      final WiFiSettings wifiSettings) {
    super();
    this.fragment = fragment;
    this.spinner2G = spinner2G;
    this.spinner5G = spinner5G;
    this.settingsFragment = settingsFragment;
    this.wifiSettings = wifiSettings;
  }

  @Override
  public void onClick(final View view) {
    // A missing spinner falls back to position 0, the first entry of its value array.
    int channelItemPos2G = 0;
    if (this.spinner2G != null) {
      channelItemPos2G = this.spinner2G.getSelectedItemPosition();
    }
    int channelItemPos5G = 0;
    if (this.spinner5G != null) {
      channelItemPos5G = this.spinner5G.getSelectedItemPosition();
    }
    // The position indexes the fragment's value array directly; for example, position 2 in the 2
    // GHz spinner sends mChannel2GValues[2], so each array must parallel its spinner's items.
    final int channel2G = this.settingsFragment.mChannel2GValues[channelItemPos2G];
    final int channel5G = this.settingsFragment.mChannel5GValues[channelItemPos5G];

    this.wifiSettings.setMode(WiFiSettings.ModeSettingT.STAND_ALONE_MODE);
    this.wifiSettings.setWiFiChannelOf2GHz(channel2G);
    this.wifiSettings.setWiFiChannelOf5GHz(channel5G);
    // Sent only after the mode and both channels are set, so the object carries all three.
    this.settingsFragment.sendWifiSeting(this.wifiSettings, true);
  }

  }
