/*
 * Saves station-mode Wi-Fi settings on click. onClick first sets useDhcp from the mode spinner's
 * selected text. validateInputs then checks the static IP fields (only without DHCP), the SSID and
 * the password, shows a toast and stops at the first failure. If all checks pass, the mode, DHCP
 * flag, static addresses, SSID, passphrase and frequency are written into the held settings
 * object, which is then sent.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.StringUtils;

class WifiSettingSaveListener implements View.OnClickListener {
  final WifiSettingPrefsFragment fragment;
  /**
   * Its selected item text is compared with the DHCP label to set useDhcp.
   */
  final Spinner modeSpinner;
  final WifiSettingPrefsFragment settingsFragment;
  /**
   * Captured at construction and changed in place, so values from earlier clicks stay unless they
   * are overwritten.
   */
  final WiFiSettings wifiSettings;
  final EditText ipAddressText;
  final EditText subnetText;
  final EditText dnsText;
  final EditText gatewayText;
  final EditText ssidText;
  final EditText passwordText;
  final Spinner channelSpinner;
  final EditText passwordConfirmText;

  WifiSettingSaveListener(final WifiSettingPrefsFragment fragment, final Spinner modeSpinner,
      final WifiSettingPrefsFragment settingsFragment, final WiFiSettings wifiSettings,
      final EditText ipAddressText, final EditText subnetText, final EditText dnsText,
      final EditText gatewayText, final EditText ssidText, final EditText passwordText,
      final Spinner channelSpinner, final EditText passwordConfirmText) {
    super();
    this.fragment = fragment;
    this.modeSpinner = modeSpinner;
    this.settingsFragment = settingsFragment;
    this.wifiSettings = wifiSettings;
    this.ipAddressText = ipAddressText;
    this.subnetText = subnetText;
    this.dnsText = dnsText;
    this.gatewayText = gatewayText;
    this.ssidText = ssidText;
    this.passwordText = passwordText;
    this.channelSpinner = channelSpinner;
    this.passwordConfirmText = passwordConfirmText;
  }

  /**
   * Written by onClick before each validation, so validateInputs must run after it is set.
   */
  private boolean useDhcp = false;

  private final boolean validateInputs() {
    boolean isValid = false;
    if (!useDhcp) {
      // SparseArray keeps its keys in ascending order, so the four fields are checked in the order
      // of their message ids, not the order of the put calls.
      SparseArray<EditText> checkIpAddress = new SparseArray<EditText>();
      checkIpAddress.put(R.string.label_setting_wifi_ip_address_invalid_msg, ipAddressText);
      checkIpAddress.put(R.string.label_setting_wifi_subnet_invalid_msg, subnetText);
      checkIpAddress.put(R.string.label_setting_wifi_dns_invalid_msg, dnsText);
      checkIpAddress.put(R.string.label_setting_wifi_gateway_invalid_msg, gatewayText);
      final int checkListSize = checkIpAddress.size();
      for (int i = 0; i < checkListSize; ++i) {
        final int errorMsgId = checkIpAddress.keyAt(i);
        final EditText valueEditText = checkIpAddress.valueAt(i);
        // A null field is skipped, not treated as invalid.
        if (valueEditText != null) {
          final String value = valueEditText.getText().toString();
          isValid = settingsFragment.isIpAddress(value);
          if (!isValid) {
            if (errorMsgId == R.string.label_setting_wifi_subnet_invalid_msg) {
              final String value2 = valueEditText.getText().toString();
              // Empty subnet text gets no retry and fails.
              if (value2.length() > 0) {
                final String value3 = value2.replace('0', '1');
                isValid = settingsFragment.isIpAddress(value3);
              }
            }
          }
          if (!isValid) {
            AppUtils.showLongToast(settingsFragment.getActivity(), errorMsgId);
            // Returns at the first invalid field, so only one error toast is shown.
            return false;
          }
        }
      }
    }

    // The SSID is required in both DHCP and static modes; the message puts the SSID label into the
    // not-entered text.
    if (StringUtils.isEmpty(ssidText.getText().toString())) {
      final String str = settingsFragment.getString(R.string.label_setting_wifi_ssid);
      final String msg = settingsFragment.getString(R.string.label_setting_wifi_not_entered_msg, str);
      AppUtils.showLongToast(settingsFragment.getActivity(), msg);
      return false;
    }
    final String password = passwordText.getText().toString();
    // Passwords shorter than 8 characters are rejected before the confirmation is read; those of 8
    // or more must match the confirmation exactly.
    if (password != null && password.length() >= 8) {
      final String passwordConfirm = passwordConfirmText.getText().toString();
      if (!password.equals(passwordConfirm)) {
        AppUtils.showLongToast(settingsFragment.getActivity(), R.string.label_setting_wifi_pass_inconsistent_msg);
        return false;
      }
    } else {
      AppUtils.showLongToast(settingsFragment.getActivity(), R.string.label_setting_wifi_pass_length_invalid_msg);
      return false;
    }
    return true;
  }

  @Override
  public void onClick(final View view) {
    final String checkString = (String) modeSpinner.getSelectedItem();
    final String ipAddressString = settingsFragment.getString(R.string.array_setting_wifi_ip_dhcp);
    // True only when the selected entry is exactly the DHCP label text.
    useDhcp = ipAddressString.equals(checkString);

    if (validateInputs()) {
      // Nothing is written to the settings object unless every check passed.
      wifiSettings.setMode(WiFiSettings.ModeSettingT.ST_MODE);
      wifiSettings.setIsUseDhcp(useDhcp);
      // With DHCP the address setters are skipped, so any addresses already in the object are left
      // as they are.
      if (!useDhcp) {
        final byte[] ipAddress = settingsFragment.convertIpAddress(ipAddressText.getText().toString());
        wifiSettings.setIpAddress(ipAddress);

        final byte[] subnet = settingsFragment.convertIpAddress(subnetText.getText().toString());
        wifiSettings.setSubnetMask(subnet);

        final byte[] dns = settingsFragment.convertIpAddress(dnsText.getText().toString());
        wifiSettings.setDns(dns);

        final byte[] gateway = settingsFragment.convertIpAddress(gatewayText.getText().toString());
        wifiSettings.setGateway(gateway);
      }

      final String ssid = ssidText.getText().toString();
      wifiSettings.setSsidOfStMode(ssid);

      final String password = passwordText.getText().toString();
      wifiSettings.setApPassPhraseOfStMode(password);

      // The spinner position itself is the frequency value; for example, position 1 becomes
      // StModeConnectingFreqT.fromValue(1).
      final int connectingFrequency = channelSpinner.getSelectedItemPosition();
      wifiSettings.setStModeConnectingFreq(WiFiSettings.StModeConnectingFreqT.fromValue(connectingFrequency));

      // Sent only after all fields are written.
      settingsFragment.sendWifiSeting(wifiSettings, true);
    }
  }
}
