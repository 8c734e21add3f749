/*
 * Reacts to selections in the IP mode spinner. Moving away from the starting position marks the
 * settings changed and enables the button. Every non-null IP entry field is then disabled when the
 * selected entry equals the DHCP label, and enabled otherwise.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import jp.quavirel.stationtv.airtuner.app.R;

class IpModeSelectedListener implements AdapterView.OnItemSelectedListener {
  final WifiSettingPrefsFragment fragment;
  final int initialIndex;
  final Button enableButton;
  /**
   * May be null or empty; then only the change flag and the button are updated.
   */
  final View[] ipFields;
  final WifiSettingPrefsFragment wifiFragment;
  /**
   * Entry strings indexed by spinner position, so the array must have an element for every spinner
   * item.
   */
  final String[] dhcpValues;

  IpModeSelectedListener(final WifiSettingPrefsFragment fragment, final int initialIndex,
      final Button enableButton, final View[] ipFields,
      final WifiSettingPrefsFragment wifiFragment, final String[] dhcpValues) {
    this.fragment = fragment;
    this.initialIndex = initialIndex;
    this.enableButton = enableButton;
    this.ipFields = ipFields;
    this.wifiFragment = wifiFragment;
    this.dhcpValues = dhcpValues;
  }

  @Override
  public final void onItemSelected(final AdapterView<?> parentView, final View selectedView,
      final int pos, final long id) {
    if (this.initialIndex != pos) {
      // 変更された場合はボタンをEnableにする。
      WifiSettingPrefsFragment.mChangedSetting = true;
      enableButton.setEnabled(true);
    }

    // Field toggling runs on every selection, including the initial one, so the fields match the
    // mode even when nothing changed.
    if ((this.ipFields != null) && (this.ipFields.length > 0)) {
      final String strDHCP_Value = this.wifiFragment.getString(R.string.array_setting_wifi_ip_dhcp);
      final String strCurrentValue = this.dhcpValues[pos];
      // For example, if the selected entry equals the DHCP label, disable is true and every field
      // is turned off; any other entry turns them on.
      final boolean disable = strDHCP_Value.equals(strCurrentValue);
      for (int ii = 0; ii < this.ipFields.length; ii++) {
        final View aField = this.ipFields[ii];
        // Null slots are skipped, so the array may contain gaps.
        if (aField == null) {
          continue;
        }

        aField.setEnabled(!disable);
      }
    }
  }

  @Override
  public final void onNothingSelected(final AdapterView<?> parent) {
    return;
  }
}
