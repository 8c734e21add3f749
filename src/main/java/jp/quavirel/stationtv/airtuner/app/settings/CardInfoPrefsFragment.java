/*
 * Card information screen whose card info and card ID entries are filled from the tuner service.
 * onCreate loads the preference XML and disables both entries; onResume binds ServiceMessenger
 * with this fragment as handler and sends requests 3000 and 11007. A 3000 reply carrying BCasInfo
 * fills in the summaries and enables the entries, and a 11007 reply with arg1 of 0 shows the
 * disconnect dialog from the base class. Messages arriving after onDestroy are ignored.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceScreen;

import jp.co.quavirel.AirTunerService.Message.AirTunerServiceMessageList.Tuner.CasType;
import jp.co.quavirel.AirTunerService.Message.BCasInfo;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

/**
 * @brief カード情報Fragmentクラス
 */
public final class CardInfoPrefsFragment extends ATPreferenceFragment implements MessageHandler {
    /**
     * Kept as fields so handleMessage can update the entries when the service reply arrives, after
     * onCreate has returned.
     */
    private PreferenceScreen mCardInfoPreference = null;
    private PreferenceScreen mCardIdPreference = null;

    @Override
    public final void handleMessage(Message msg) {
        if (!isDestroyed()) {
            AppLog.log("Message Received.");
            switch (msg.what) {
                case 0: {
                    ServiceMessenger.getInstance().unbindExceptLast();
                    break;
                }
                case 3000: {
                    AppLog.log("GET_CAS_INFO, cas type = " + msg.arg1);
                    final Bundle b = msg.getData();
                    // Only a reply whose arg1 is 0 and that has a data bundle is read; the CAS
                    // type switch then converts that same arg1, and only its BCAS branch does
                    // anything.
                    if (msg.arg1 == 0 && b != null) {
                        b.setClassLoader(this.getActivity().getClassLoader());
                        switch (CasType.fromValue(msg.arg1)) {
                            case BCAS: {
                                BCasInfo cardinfo = b.getParcelable("BCasInfo");
                                if (cardinfo != null) {
                                    // カード情報
                                    String version = getString(R.string.label_setting_cas_ver_maker_guide,
                                            cardinfo.GetMakerId(), Integer.parseInt(cardinfo.GetVersion()));
                                    mCardInfoPreference.setSummary(version);
                                    mCardInfoPreference.setEnabled(true);
                                    // カードID
                                    String cardid = cardinfo.GetNumber();
                                    mCardIdPreference.setSummary(cardid);
                                    // The entries are enabled only once card data arrives, so they
                                    // stay disabled if no matching reply comes.
                                    mCardIdPreference.setEnabled(true);
                                }
                                break;
                            }
                            default: {
                            }
                        }
                    }
                    break;
                }
                case 11007: {
                    if (msg.arg1 == 0) {
                        this.onDisConnectAirTuner();
                    }
                    break;
                }
                default: {
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPreferences.created = true;

        addPreferencesFromResource(R.xml.settings_preferences_casinfo);

        // CardInfo
        mCardInfoPreference = (PreferenceScreen) findPreference(
                getString(R.string.preference_key_casinfo_cardinfo_ps));
        if (mCardInfoPreference != null) {
            mCardInfoPreference.setEnabled(false);
        }

        // CardId
        mCardIdPreference = (PreferenceScreen) findPreference(
                getString(R.string.preference_key_casinfo_cardid_ps));
        if (mCardIdPreference != null) {
            mCardIdPreference.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceMessenger.getInstance().setContext(this.getActivity());
        AppLog.log("bind = " + ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()));
        // Card info is requested first, then 11007; both replies come back through handleMessage
        // on this fragment.
        ServiceMessenger.getInstance().sendWithParcelable(null, 3000, 0, 0, null, null,
                null);
        ServiceMessenger.getInstance().sendWithParcelable(null, 11007, 0, 0, null, null,
                null);
    }
}
