/*
 * Shows the soft CAS maker ids reported by the tuner service as read-only preferences. onResume
 * binds this fragment to the shared ServiceMessenger as its MessageHandler and sends requests
 * 11007 and 3000. Replies come back through handleMessage, which passes the SoftCasInfo parcel
 * from a 3000 reply to updateSoftCasInfo. That method sets the title of one fixed preference and
 * rebuilds a category with one row per TS name.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import java.util.List;

import jp.co.quavirel.AirTunerService.Message.AirTunerServiceMessageList;
import jp.co.quavirel.AirTunerService.Message.SoftCasInfo;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

public final class SoftCasInfoPrefsFragment extends ATPreferenceFragment implements MessageHandler {
  public SoftCasInfoPrefsFragment() {
  }

  /**
   * Writes into the screen loaded in onCreate, so it must run after addPreferencesFromResource. A
   * null argument leaves the screen unchanged.
   */
  private final void updateSoftCasInfo(SoftCasInfo softCasInfo) {
    if (softCasInfo == null)
      return;

    String original_rmp_maker_id = getString(R.string.preference_key_softcas_orignal_repmaker_id_ps);
    UnClickablePreference original_rmp_makerid_preference = (UnClickablePreference) findPreference(original_rmp_maker_id);
    if (original_rmp_maker_id != null) {
      String temp_string_rmpmakerid = softCasInfo.GetOriginalRmpMakerId();
      if (temp_string_rmpmakerid != null) {
        original_rmp_makerid_preference.setTitle(temp_string_rmpmakerid);
      }
    }

    PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.preference_key_softcas_ts_repmaker_id_title));
    if (category != null) {
      // Clearing first stops rows from piling up when a 3000 reply arrives again, for example on
      // each resume, so the list is always rebuilt from scratch.
      category.removeAll();

      List<SoftCasInfo.TsRmpMakerIdInfo> tsRmpMakeridInfo = softCasInfo.GetTsRmpMakerIdInfo();
      if (tsRmpMakeridInfo != null) {
        int tsrmpmakeridinfo_size = tsRmpMakeridInfo.size();
        for (int i = 0; i < tsrmpmakeridinfo_size; i++) {
          String tsName = tsRmpMakeridInfo.get(i).TsName;
          // Entries without a TS name get no row, so the row count can be lower than the list
          // size: a list of three with one null name gives two rows.
          if (tsName == null)
            continue;

          Preference preference = new UnClickablePreference(getActivity());
          preference.setTitle(tsName);

          String makerId = tsRmpMakeridInfo.get(i).MakerId;
          // a blank summary is used when no maker id is set
          if (makerId != null) {
              preference.setSummary(makerId);
          } else {
            preference.setSummary(" ");
          }

          category.addPreference(preference);
        }
      }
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
    case 3000:
      AppLog.log("GET_CAS_INFO, cas type = " + msg.arg1);
      Bundle b = msg.getData();
      // Only a reply whose arg1 is 1 and that carries a bundle is read. That value is then
      // converted to a CasType, and only SOFTCAS reads the "SoftCasInfo" parcel, so other types
      // are ignored.
      if (msg.arg1 == 1 && b != null) {
        // The bundle's parcel is a class from the app, so getParcelable needs the app's class
        // loader to unmarshal it.
        b.setClassLoader(getActivity().getClassLoader());
        switch (AirTunerServiceMessageList.Tuner.CasType.fromValue(msg.arg1)) {
        case SOFTCAS:
          SoftCasInfo info = b.getParcelable("SoftCasInfo");
          if (info != null) {
            updateSoftCasInfo(info);
          }
          break;
        default:
          break;
        }
      }
      break;
    case 11007:
      if (msg.arg1 == 0) {
        // A reply to 11007 with arg1 0 hands off to onDisConnectAirTuner from the base class.
        // Other arg1 values do nothing here.
        onDisConnectAirTuner();
      }
      break;
    default:
      break;
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SettingsPreferences.created = true;
    addPreferencesFromResource(R.xml.settings_preferences_softcasinfo);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The context is set before bind so the messenger can bind to the service action from
    // DeviceConfig. The bind result is only logged, and the requests below are sent whatever it
    // returns.
    ServiceMessenger.getInstance().setContext(getActivity());
    boolean bResult = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
    AppLog.log("bind = " + bResult);
    // Neither request carries data. Their answers arrive in handleMessage, so the screen shows the
    // XML defaults until the 3000 reply is handled.
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 11007, 0, 0, (Object) null, (String) null, (Parcelable) null);
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 3000, 0, 0, (Object) null, (String) null, (Parcelable) null);
  }
}
