/*
 * Reads and writes int and string values in the app's private preference file, and resets stored
 * state. The file is named after the package that holds EasySettingDeviceSearchActivity.
 * clearPreferences edits two files, the common one named by PackageConstants.PACKAGE_NAME and the
 * app's own. Its boolean flag chooses whether the current channel and user settings such as
 * quality, parental, audio and subtitle choices are also reset, or only device, pairing, update,
 * keyword history and copy-log entries.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.SharedPreferences;

import jp.quavirel.stationtv.common.PackageConstants;

public final class PreferenceNames
{
  /**
   * Taken from a class's package name, so moving that class to another package changes the file
   * name and leaves earlier values unread.
   */
  public static final String PREFERENCE_NAME = EasySettingDeviceSearchActivity.class.getPackage().getName();
  
  /**
   * Mode 0 is MODE_PRIVATE; the supplied default comes back when the key is absent.
   */
  public static int getInt(Context paramContext, String paramString, int paramInt)
  {
    return paramContext.getSharedPreferences(PREFERENCE_NAME, 0).getInt(paramString, paramInt);
  }
  
  public static String getString(Context paramContext, String paramString1, String paramString2)
  {
    return paramContext.getSharedPreferences(PREFERENCE_NAME, 0).getString(paramString1, paramString2);
  }
  
  public static void saveInt(Context paramContext, String paramString, int paramInt)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(PREFERENCE_NAME, 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putInt(paramString, paramInt);
    // commit writes synchronously and blocks until the file is stored; its success result is
    // ignored.
    localEditor.commit();
  }
  
  public static void saveString(Context paramContext, String paramString1, String paramString2)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(PREFERENCE_NAME, 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putString(paramString1, paramString2);
    localEditor.commit();
  }
  
  /**
   * Resets by writing null strings, which drop those keys, and by setting ints, longs and booleans
   * to zero or false.
   */
  public static void clearPreferences(Context paramContext, boolean paramBoolean)
  {
    SharedPreferences.Editor commonEditor = paramContext.getSharedPreferences(PackageConstants.PACKAGE_NAME, 0).edit();
    commonEditor.putBoolean("FirstKey", false);
    commonEditor.putString("ContentProviderUriKey", null);
    if (paramBoolean) {
      commonEditor.putString("CurrentCHannelIdKey", null);
    }
    // Each file has its own commit, so a failure while writing the second file leaves the first
    // one already cleared.
    commonEditor.commit();
    SharedPreferences localSharedPreferences2 = paramContext.getSharedPreferences(PREFERENCE_NAME, 0);
    SharedPreferences.Editor localEditor = localSharedPreferences2.edit();
    localEditor.putString("DeviceUrlKey", null);
    localEditor.putString("DeviceUdnKey", null);
    localEditor.putString("DeviceSerialNumberKey", null);
    localEditor.putString("DeviceModelNameKey", null);
    localEditor.putString("preference_key_pairing_key", null);
    localEditor.putLong("preference_key_web_checked_time", 0L);
    localEditor.putString("preference_key_save_app_ver", null);
    localEditor.putString("preference_key_preupdate_app_ver", null);
    localEditor.putString("preference_key_preupdate_fw_ver", null);
    // Indexed keys are cleared up to the count stored before this edit. A count of 3 clears
    // preference_key_keyword_history0 to 2, and then the count is reset to 0. Entries beyond the
    // stored count are left untouched.
    int i = localSharedPreferences2.getInt("preference_key_keyword_history_count", 0);
    for (int j = 0; j < i; j++) {
      localEditor.putString("preference_key_keyword_history" + j, null);
    }
    localEditor.putInt("preference_key_keyword_history_count", 0);
    // Each copy-log entry uses three keys, date, title and message, that share the same index
    // suffix.
    int k = localSharedPreferences2.getInt("preference_key_copy_log_count", 0);
    for (int j0 = 0; j0 < k; j0++)
    {
      localEditor.putInt("preference_key_copy_log_date" + j0, 0);
      localEditor.putString("preference_key_copy_log_title" + j0, null);
      localEditor.putString("preference_key_copy_log_message" + j0, null);
    }
    localEditor.putInt("preference_key_copy_log_count", 0);
    localEditor.putInt("preference_key_copy_process", 0);
    if (paramBoolean)
    {
      localEditor.putString("preference_key_watch_quality", null);
      localEditor.putString("preference_key_watch_remote_quality", null);
      localEditor.putString("preference_key_parental", null);
      localEditor.putString("preference_key_label_pin_update", null);
      localEditor.putString("preference_key_multi_audio", null);
      localEditor.putString("preference_key_audio_bilingual", null);
      localEditor.putBoolean("preference_key_flick_card_view", false);
      localEditor.putString("preference_key_subtiley", null);
      localEditor.putString("preference_key_textsuper", null);
      // Zoom is reset to what DeviceConfig.isAvailable() reports, not to a fixed value.
      localEditor.putBoolean("preference_key_keyword_screen_zoom", DeviceConfig.isAvailable());
    }
    localEditor.commit();
  }
}
