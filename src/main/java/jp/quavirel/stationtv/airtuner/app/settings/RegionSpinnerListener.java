/*
 * Watches the region spinner; when a position other than the starting one is selected, it sets the
 * shared changed flag and enables the button.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class RegionSpinnerListener implements AdapterView.OnItemSelectedListener {
  final WifiSettingPrefsFragment fragment;
  /**
   * Position selected when the listener was built; selecting it again does not disable the button.
   */
  final int initialIndex;
  final Button button;

  RegionSpinnerListener(
      final WifiSettingPrefsFragment fragment,
      final int initialIndex,
      final Button button) {
    super();
    this.fragment = fragment;
    this.initialIndex = initialIndex;
    this.button = button;
  }

  @Override
  public void onItemSelected(final AdapterView<?> parent, final View view,
      final int position, final long id) {
    // Spinners also report their initial selection, and comparing with initialIndex keeps that
    // report from counting as a change.
    if (initialIndex != position) {
      // 変更された場合はボタンをEnableにする。
      WifiSettingPrefsFragment.mChangedSetting = true;
      button.setEnabled(true);
    }
  }

  @Override
  public void onNothingSelected(final AdapterView<?> parent) {
  }

  }
