/*
 * Holds a table that maps each CAS type constant's ordinal to a fixed small number, BCAS to 1 and
 * SOFTCAS to 2, for use as int switch labels.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import jp.co.quavirel.AirTunerService.Message.AirTunerServiceMessageList;

// switch用のMap↓
class CasTypeSwitchMap {
  /**
   * Sized by the enum's constant count; any ordinal not assigned below stays 0.
   */
  static final int[] $SwitchMap$jp$co$pixela$AirTunerService$Message$AirTunerServiceMessageList$Tuner$CasType =
      new int[AirTunerServiceMessageList.Tuner.CasType.values().length];

  static {
    // Each entry has its own try, so a constant missing at run time (NoSuchFieldError) skips only
    // that entry.
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$Message$AirTunerServiceMessageList$Tuner$CasType[AirTunerServiceMessageList.Tuner.CasType.BCAS.ordinal()] = 1;
    } catch (final NoSuchFieldError e) {
      /* Do-nothing. */}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$Message$AirTunerServiceMessageList$Tuner$CasType[AirTunerServiceMessageList.Tuner.CasType.SOFTCAS.ordinal()] = 2;
    } catch (final NoSuchFieldError e) {
      /* Do-nothing. */}
  }

}
