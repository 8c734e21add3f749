/*
 * Builds two lookup arrays that turn an enum constant's ordinal into a fixed case number, so
 * switch statements on isOccurredT and NotifyDescriptT values keep their meaning even if the enums
 * are reordered or lose constants at runtime. The static block runs once, when the JVM initializes
 * the class. A switch reads array[constant.ordinal()] and branches on the number found. Any slot
 * not filled below stays 0, which matches no case label and falls to the default branch.
 */
package jp.quavirel.dbaccess;

import jp.co.quavirel.AirTunerService.NotifyInformation.NotifyDescriptT;
import jp.co.quavirel.AirTunerService.NotifyInformation.isOccurredT;

// Ordinal lookup tables for switching on the AirTunerService notification enums.
class NotifySwitchMap {
  /**
   * Sized from the enum loaded at runtime, so every ordinal is a valid index; OCCURRED reads 1,
   * FINISHED reads 2 and any other constant reads 0.
   */
  static final int[] $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$isOccurredT = new int[isOccurredT.values().length];
  /**
   * Blank final, assigned exactly once in the static block after the first table is filled;
   * numbers follow the listing order, not the ordinals, so if ARIB_ERROR_E200 had ordinal 7 the
   * block would write 1 into slot 7.
   */
  static final int[] $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT;

  static {
    // Each store has its own try so that a constant absent from the enum class at runtime throws
    // NoSuchFieldError for that line only; its slot stays 0 and every later store still runs.
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$isOccurredT[isOccurredT.OCCURRED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      // Example: a switch given FINISHED indexes its ordinal, reads 2 and jumps to the case
      // labelled 2.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$isOccurredT[isOccurredT.FINISHED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    // Length comes from values(), so constants added to the enum later still get a slot, left at 0
    // and handled by the default branch.
    $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT = new int[NotifyDescriptT.values().length];
    try {
      // The ARIB_ERROR_ constants take 1 to 11 in listing order, so E204 gets 5 and E209 gets 6
      // with no gap for the codes in between.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E200.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E201.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E202.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E203.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E204.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E209.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E210.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E301.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E400.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E401.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.ARIB_ERROR_E402.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      // The BCAS_ERROR_ constants take 12 to 24; A1FF comes first with 12, and the 8901 to 8903
      // entries sit between A103 (14) and A104 (18).
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_A1FF.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_A102.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_A103.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_8901.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_8902.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_8903.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_A104.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_A105.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_A106.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_A107.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_EC01.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_EC02.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_ERROR_ECFF.ordinal()] = 24;
    } catch (NoSuchFieldError e) {}
    try {
      // BCAS_REMOVE and BCAS_INSERT follow the error group as 25 and 26, so a case labelled 26
      // handles an insert.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_REMOVE.ordinal()] = 25;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.BCAS_INSERT.ordinal()] = 26;
    } catch (NoSuchFieldError e) {}
    try {
      // The CP_ constants take 27 to 29, and the UPNP_ constants that follow take 30 and 31.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.CP_DISCONNECT.ordinal()] = 27;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.CP_TIMEOUT_DISCONNECT.ordinal()] = 28;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.CP_ERR_FAILED_SEND_DISCONNECT.ordinal()] = 29;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.UPNP_SOCKET_ERROR.ordinal()] = 30;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.UPNP_SOCKET_TIMEOUT_ERROR.ordinal()] = 31;
    } catch (NoSuchFieldError e) {}
    try {
      // AUTH_TIMEOUT_ERROR is 32; the TUNER_ constants then take 33 to 35, and PLAYER_FATAL_ERROR
      // takes 36.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.AUTH_TIMEOUT_ERROR.ordinal()] = 32;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.TUNER_BUSY_ERROR.ordinal()] = 33;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.TUNER_URL_ERROR.ordinal()] = 34;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.TUNER_TIMEOUT_ERROR.ordinal()] = 35;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAYER_FATAL_ERROR.ordinal()] = 36;
    } catch (NoSuchFieldError e) {}
    try {
      // PLAY_NOERR is 37, and the PLAY_ERROR_ constants follow as 38 to 45, ending with
      // PLAY_ERROR_NO_DATA.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_NOERR.ordinal()] = 37;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_E202.ordinal()] = 38;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_E203.ordinal()] = 39;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_NO_CARD.ordinal()] = 40;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_NOT_CONTRACT.ordinal()] = 41;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_NOT_COPY.ordinal()] = 42;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_I_FRAME.ordinal()] = 43;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_NO_TS.ordinal()] = 44;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.PLAY_ERROR_NO_DATA.ordinal()] = 45;
    } catch (NoSuchFieldError e) {}
    try {
      // The CAS_ERROR_ constants take 46 to 48.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.CAS_ERROR_EC21.ordinal()] = 46;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.CAS_ERROR_EC22.ordinal()] = 47;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.CAS_ERROR_EC23.ordinal()] = 48;
    } catch (NoSuchFieldError e) {}
    try {
      // YBB_CERT_ERROR gets the highest number, 49; a switch needs a case label for each number it
      // handles, and any number without one goes to default.
      $SwitchMap$jp$co$pixela$AirTunerService$NotifyInformation$NotifyDescriptT[NotifyDescriptT.YBB_CERT_ERROR.ordinal()] = 49;
    } catch (NoSuchFieldError e) {}
  }
}
