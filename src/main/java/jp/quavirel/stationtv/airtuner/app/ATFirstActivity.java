package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import jp.quavirel.stationtv.common.PackageConstants;

/**
 * Launcher. Opens the easy setup (device search) while no tuner is registered, or while the
 * registered tuner still needs its channel scan; otherwise opens the TV screen.
 */
public class ATFirstActivity extends Activity
{
  /** Set while a start is being routed; ClearFlagRunnable clears it. */
  boolean busy = false;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    if (busy) { return; }
    busy = true;

    SharedPreferences common = getSharedPreferences(PackageConstants.PACKAGE_NAME, MODE_PRIVATE);
    SharedPreferences prefs = getSharedPreferences(PreferenceNames.PREFERENCE_NAME, MODE_PRIVATE);

    // A tuner counts as registered once the easy setup has stored its URL and UDN and set FirstKey.
    boolean registered = common.getBoolean("FirstKey", false)
        && (prefs.getString("DeviceUrlKey", null) != null)
        && (prefs.getString("DeviceUdnKey", null) != null);

    Intent intent;
    // A pending channel scan sends even a registered tuner back to the easy setup.
    if (!registered || common.getBoolean("ChannelScanKey", false))
    {
      intent = new Intent(this, EasySettingDeviceSearchActivity.class);
    }
    else
    {
      intent = new Intent(this, ATScreenActivity.class);
    }
    startActivity(intent);

    // Posted, so the flag is cleared only after this onCreate has returned.
    new Handler().post(new ClearFlagRunnable(this));
    // Finished so the launcher is not left underneath the chosen screen.
    finish();
  }
}
