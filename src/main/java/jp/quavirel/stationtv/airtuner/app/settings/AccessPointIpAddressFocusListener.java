/*
 * Marks the Wi-Fi settings as changed and enables the given button whenever the watched view's
 * focus changes.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.Button;

class AccessPointIpAddressFocusListener implements View.OnFocusChangeListener {
  final WifiSettingPrefsFragment fragment;
  final Button button;
  AccessPointIpAddressFocusListener(
      final WifiSettingPrefsFragment fragment,
      final Button button) {
    super();
    this.fragment = fragment;
    this.button = button;
  }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
      // hasFocus is not checked, so gaining and losing focus both count, and the static flag is
      // shared by every fragment instance.
      WifiSettingPrefsFragment.mChangedSetting = true;
      button.setEnabled(true);
    }
  };
