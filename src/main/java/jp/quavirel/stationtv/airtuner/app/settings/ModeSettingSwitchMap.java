/*
 * Maps each Wi-Fi mode constant's ordinal to a fixed number, for use as int switch labels: auto is
 * 1, stand-alone 2, access point 3 and station 4.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import jp.co.quavirel.AirTunerService.Message.WiFiSettings;

// switch用のMap↓
class ModeSettingSwitchMap {
  /**
   * Length equals the number of mode constants, so any constant not set below maps to 0.
   */
  static final int[] $SwitchMap$jp$co$pixela$AirTunerService$Message$WiFiSettings$ModeSettingT = new int[WiFiSettings.ModeSettingT
      .values().length];

  static {
    // Each assignment is guarded on its own: if a constant no longer exists at run time, the
    // NoSuchFieldError is ignored and the remaining entries are still filled.
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$Message$WiFiSettings$ModeSettingT[WiFiSettings.ModeSettingT.AUTO_MODE.ordinal()] = 1;
    } catch (final NoSuchFieldError ignored) {
      // Do-nothing.
    }
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$Message$WiFiSettings$ModeSettingT[WiFiSettings.ModeSettingT.STAND_ALONE_MODE.ordinal()] = 2;
    } catch (final NoSuchFieldError ignored) {
      // Do-nothing.
    }
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$Message$WiFiSettings$ModeSettingT[WiFiSettings.ModeSettingT.AP_MODE.ordinal()] = 3;
    } catch (final NoSuchFieldError ignored) {
      // Do-nothing.
    }
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$Message$WiFiSettings$ModeSettingT[WiFiSettings.ModeSettingT.ST_MODE.ordinal()] = 4;
    } catch (final NoSuchFieldError ignored) {
      // Do-nothing.
    }
  }

};
