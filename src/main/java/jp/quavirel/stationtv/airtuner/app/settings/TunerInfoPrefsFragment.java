/*
 * Shows read-only information about the connected tuner: name, serial number, version and up to
 * three MAC addresses. onCreate loads the screen, keeps references to its entries and disables all
 * of them except the name entry. It also removes the 2GHz and 5GHz entries unless the app mode is
 * 1. onResume binds to the tuner service through the shared ServiceMessenger and sends requests
 * 1006 and 11007. handleMessage fills and enables each entry from the DeviceInfo parcel in a
 * successful 1006 reply.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.preference.PreferenceScreen;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

public final class TunerInfoPrefsFragment extends ATPreferenceFragment implements MessageHandler {
  /**
   * The number of bytes formatted from a MAC address array. Longer arrays use only their first six
   * bytes.
   */
  private final int MAC_LENGTH = 6;
  /**
   * Each field is null when its key is missing from the screen, and every use below checks for
   * that.
   */
  private UnClickablePreference mTunerNamePreference = null;
  private UnClickablePreference mSerialNumberPreference = null;
  private UnClickablePreference mVersionPreference = null;
  private UnClickablePreference mMacAddressEtherPreference = null;
  private UnClickablePreference mMacAddress2ghzPreference = null;
  private UnClickablePreference mMacAddress5ghzPreference = null;

  public TunerInfoPrefsFragment() {
  }

  /**
   * Formats the first six bytes through the label resource, whose format string takes six
   * arguments. An array with fewer than six bytes gives null, which leaves that summary empty.
   */
  private final String getMACAddressText(byte[] macaddress) {
    String text = getString(R.string.label_setting_tuner_at_mac_guide);
    if (macaddress.length >= MAC_LENGTH) {
      // The bytes are boxed as Byte, so with a %X conversion the formatter prints a negative byte
      // such as -85 as AB rather than with a sign.
      return String.format(text, macaddress[0], macaddress[1], macaddress[2], macaddress[3], macaddress[4], macaddress[5]);
    } else {
      return null;
    }
  }

  @Override
  public final void handleMessage(Message msg) {
    // Replies can arrive after the fragment is torn down, and returning early keeps the handler
    // from touching preferences or getActivity() then.
    if (isDestroyed())
      return;
    AppLog.log("Message Received.");

    switch (msg.what) {
    case 0:
      ServiceMessenger.getInstance().unbindExceptLast();
      break;
    case 1006:
      AppLog.log("GET_DEVICE_INFO. result = %1$d", msg.arg1);

      Bundle b = msg.getData();
      // Here arg1 is a result code, and only 0 leads to the bundle being read. Any other value
      // leaves the entries as they are.
      if (msg.arg1 == 0 && b != null) {
        // The parcel is a class from the app, so getParcelable needs the app's class loader to
        // unmarshal it.
        b.setClassLoader(getActivity().getClassLoader());
        DeviceInfo deviceInfo = b.getParcelable("DeviceInfo");
        if (deviceInfo != null) {
          // the tuner name is only shown in app modes 1 and 4
          if ((DeviceConfig.getAppMode() == 1)
                  || (DeviceConfig.getAppMode() == 4)) {
            if (mTunerNamePreference != null) {
              deviceInfo.GetModelName();

              // The summary comes from a fixed string resource, not from the device info.
              mTunerNamePreference
                      .setSummary(R.string.label_setting_tuner_pixela_name);
              mTunerNamePreference.setEnabled(true);
            }
          }

          if (mSerialNumberPreference != null) {
            // Each value is shown as is and the entry is then enabled. A null value just shows no
            // summary.
            String text = deviceInfo.GetSerialNumber();
            mSerialNumberPreference.setSummary(text);
            mSerialNumberPreference.setEnabled(true);
          }

          if (mVersionPreference != null) {
            String text = deviceInfo.GetVersion();
            mVersionPreference.setSummary(text);
            mVersionPreference.setEnabled(true);
          }

          if (mMacAddressEtherPreference != null) {
            String text = getMACAddressText(deviceInfo.GetMacAddressEther());
            mMacAddressEtherPreference.setSummary(text);
            mMacAddressEtherPreference.setEnabled(true);
          }

          // Outside app mode 1 these fields still refer to entries removed from the screen in
          // onCreate, so setting them has no visible effect.
          if (mMacAddress2ghzPreference != null) {
            String text = getMACAddressText(deviceInfo.GetMacAddress2GHz());
            mMacAddress2ghzPreference.setSummary(text);
            mMacAddress2ghzPreference.setEnabled(true);
          }

          if (mMacAddress5ghzPreference != null) {
            String text = getMACAddressText(deviceInfo.GetMacAddress5GHz());
            mMacAddress5ghzPreference.setSummary(text);
            mMacAddress5ghzPreference.setEnabled(true);
          }
        }
      }
      break;

    case 11007:
      if (msg.arg1 == 0) {
        // A reply to 11007 with arg1 0 hands off to onDisConnectAirTuner from the base class.
        onDisConnectAirTuner();
      }
      break;

    default:
      break;
    }
  }

  // ////////////////////////////////////////////////////////
  // Override Functions
  // ////////////////////////////////////////////////////////
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SettingsPreferences.created = true;
    addPreferencesFromResource(R.xml.settings_preferences_tunerinfo);

    // Unlike the others, the name entry is not disabled here. It is enabled only in app modes 1
    // and 4, when the device info arrives.
    mTunerNamePreference = (UnClickablePreference) findPreference(getString(R.string.preference_key_tunerinfo_tunername_ps));
    if (mTunerNamePreference != null) {
    }

    mSerialNumberPreference = (UnClickablePreference) findPreference(getString(R.string.preference_key_tunerinfo_serialnumber_ps));

    if (mSerialNumberPreference != null) {
      mSerialNumberPreference.setEnabled(false);
    }

    mVersionPreference = (UnClickablePreference) findPreference(getString(R.string.preference_key_tunerinfo_version_ps));
    if (mVersionPreference != null) {
      mVersionPreference.setEnabled(false);
    }

    mMacAddressEtherPreference = (UnClickablePreference) findPreference(getString(R.string.preference_key_tunerinfo_macaddressether_ps));
    if (mMacAddressEtherPreference != null) {
      mMacAddressEtherPreference.setEnabled(false);
    }

    mMacAddress2ghzPreference = (UnClickablePreference) findPreference(getString(R.string.preference_key_tunerinfo_macAddress2ghz_ps));
    if (mMacAddress2ghzPreference != null) {
      mMacAddress2ghzPreference.setEnabled(false);
    }

    mMacAddress5ghzPreference = (UnClickablePreference) findPreference(getString(R.string.preference_key_tunerinfo_macAddress5ghz_ps));
    if (mMacAddress5ghzPreference != null) {
      mMacAddress5ghzPreference.setEnabled(false);
    }

    // the 2GHz/5GHz entries are only kept in app mode 1
    if (DeviceConfig.getAppMode() != 1) {
      // removePreference acts on the group it is called on, so "rootCategory" must be the screen
      // that holds the two entries. If it is missing, both entries stay shown.
      PreferenceScreen rootCategory = (PreferenceScreen) findPreference("rootCategory");
      if (rootCategory != null && mMacAddress2ghzPreference != null) {
        rootCategory.removePreference(mMacAddress2ghzPreference);
      }

      if (rootCategory != null && mMacAddress5ghzPreference != null) {
        rootCategory.removePreference(mMacAddress5ghzPreference);
      }
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();

    // The context is set before bind so the messenger can bind to the service action from
    // DeviceConfig. The bind result is only logged, and the requests are sent whatever it returns.
    ServiceMessenger.getInstance().setContext(getActivity());
    boolean bResult = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
    AppLog.log("bind = " + bResult);

    // Neither request carries data. The 1006 reply fills the entries, and an 11007 reply with arg1
    // 0 triggers onDisConnectAirTuner.
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1006, 0, 0, (Object) null, (String) null, (Parcelable) null);

    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 11007, 0, 0, (Object) null, (String) null, (Parcelable) null);
  }
}
