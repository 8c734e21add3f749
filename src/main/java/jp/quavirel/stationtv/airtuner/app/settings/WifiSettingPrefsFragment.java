/*
 * Shows and edits the Wi-Fi setup of a tuner service reached through ServiceMessenger. onResume
 * binds to the service and asks for the current settings; handleMessage unpacks the WiFiSettings
 * parcel from reply 11002 and dispatches on its mode to one of four setting methods. Auto mode
 * clears the detail frame, and the other three fill a detail view, attach listeners and put that
 * view into the frame. The static fields mCurrentMode and mChangedSetting carry the chosen mode
 * and the unsaved-change state between this fragment and its nested mode dialog. sendWifiSeting
 * pushes edited settings back with code 11001, and wifisettingfinish rewrites the stored
 * preferences for the final mode before finishing.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.StationSettings;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.StringUtils;
import jp.quavirel.stationtv.common.log.AppLog;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.widget.ListView;

/**
 * Works as the preference screen and as the MessageHandler passed to ServiceMessenger.bind, so
 * service replies come back to handleMessage on this instance.
 */
public final class WifiSettingPrefsFragment extends ATPreferenceFragment implements MessageHandler {
    /**
     * Octet count used by convertIpAddress to size and fill its result.
     */
    private final int IP_LENGTH;
    private SwitchPreference mAutoPreference;
    /**
     * Opens the mode dialog when clicked; it is disabled while auto mode is on.
     */
    PreferenceScreen mModePreference;
    /**
     * Set by settingStationMode and hidden there; null until station mode has been shown once.
     */
    private TextView mWlanLevelTextView;
    /**
     * The access point, station and stand-alone detail views are inflated once in onCreateView and
     * kept detached; a setting method swaps one of them into the frame on demand.
     */
    View wifi_ap_main_view_;
    View wifi_st_main_view_;
    View wifi_sa_main_view_;
    View fragment_main_view_;
    /**
     * Last settings received from the service; null until the first 11002 reply, so the setting
     * methods must not run before it arrives.
     */
    WiFiSettings mWiFiSettings;
    /**
     * Channel numbers read from resources in onCreate and searched with Arrays.binarySearch to
     * find spinner positions, so they must be sorted ascending and ordered like the spinner
     * entries.
     */
    int[] mChannel2GValues;
    int[] mChannel5GValues;
    /**
     * Static so code without a fragment reference can reach the most recently created instance;
     * onCreate overwrites it each time.
     */
    static WifiSettingPrefsFragment wifi_setting_pref_;
    private static final String WIFI_SETTNIG_KEY = "WiFiSettings";
    /**
     * Mode the user currently has on screen, read by WifiModeDialog to pre-select a row; the
     * static block sets it to auto mode.
     */
    static WiFiSettings.ModeSettingT mCurrentMode;
    /**
     * True once the user has changed something; the mode setting methods read it to decide whether
     * the OK button starts enabled.
     */
    static boolean mChangedSetting;
    /**
     * Mirrors the auto switch; each setting method writes it and then pushes it to
     * mAutoPreference.
     */
    private boolean mIsAutoPreferenceChecked;

    public WifiSettingPrefsFragment() {
        this.IP_LENGTH = 4;
        this.mAutoPreference = null;
        this.mModePreference = null;
        this.mWlanLevelTextView = null;
        this.mWiFiSettings = null;
        this.mChannel2GValues = null;
        this.mChannel5GValues = null;
        this.mIsAutoPreferenceChecked = false;
    }

    final byte[] convertIpAddress(final String s) {
        final byte[] array = new byte[this.IP_LENGTH];
        if (!StringUtils.isEmpty(s)) {
            final String[] split = s.split("\\.");
            if (split != null && split.length >= this.IP_LENGTH) {
                for (int i = 0; i < this.IP_LENGTH; ++i) {
                    array[i] = Integer.valueOf(split[i]).byteValue();
                }
            }
        }
        return array;
    }

    /**
     * Builds the rows for the mode dialog in the fixed order access point, stand-alone, station,
     * each with a title and a description from string resources.
     */
    public static List createSettingModeAdapter(final Context context) {
        final ArrayList<WifiModeItem> list = new ArrayList<WifiModeItem>();
        final WifiModeItem wifiModeItem = new WifiModeItem();
        wifiModeItem.title = (String)context.getText(R.string.array_setting_wifi_ap_mode);
        wifiModeItem.description = (String)context.getText(R.string.lable_setting_wifi_mode_ap_description);
        list.add(wifiModeItem);
        final WifiModeItem wifiModeItem2 = new WifiModeItem();
        wifiModeItem2.title = (String)context.getText(R.string.array_setting_wifi_sa_mode);
        wifiModeItem2.description = (String)context.getText(R.string.lable_setting_wifi_mode_sa_description);
        list.add(wifiModeItem2);
        final WifiModeItem wifiModeItem3 = new WifiModeItem();
        wifiModeItem3.title = (String)context.getText(R.string.array_setting_wifi_st_mode);
        wifiModeItem3.description = (String)context.getText(R.string.lable_setting_wifi_mode_st_description);
        list.add(wifiModeItem3);
        return list;
    }

    private final String getIpAddressText(final byte[] array) {
        String format = null;
        if (array != null && array.length >= 4) {
            format = String.format(Locale.getDefault(), "%1$d.%2$d.%3$d.%4$d", array[0] & 0xFF, array[1] & 0xFF, array[2] & 0xFF, array[3] & 0xFF);
        }
        return format;
    }

    /**
     * Checks text against the platform's dotted-quad pattern.
     */
    final boolean isIpAddress(final String input) {
        return Patterns.IP_ADDRESS.matcher(input).matches();
    }

    /**
     * Called with the SSID picked from the scan list; it marks the settings as changed and enables
     * OK so the pick can be saved without further edits.
     */
    final void onSSIDChanged(final String s) {
        WifiSettingPrefsFragment.mChangedSetting = true;
        final EditText editText = (EditText)this.wifi_st_main_view_.findViewById(R.id.ssidEditText);
        if (editText != null) {
            editText.setText(s);
        }
        final Button button = (Button)this.fragment_main_view_.findViewById(R.id.wifi_ok_button);
        if (button != null) {
            button.setEnabled(true);
        }
    }

    /**
     * Selects the DHCP spinner row from the stored flag and passes the row, the OK button, the
     * address fields and the mode labels to IpModeSelectedListener. The listener is set before
     * setSelection, so it also sees the initial selection.
     */
    private void prepareDhcpSpiner(final Spinner spinner, final Button button, final View... array) {
        final byte enabled = 1;
        if (spinner != null) {
            // Spinner position 0 means DHCP, 1 means a static address
            int selection;
            if (this.mWiFiSettings.getIsUseDhcp()) {
                selection = 0;
            }
            else {
                selection = enabled;
            }
            spinner.setOnItemSelectedListener(new IpModeSelectedListener(this, selection, button, array, this, this.getResources().getStringArray(R.array.wifisetting_usedhcp_mode)));
            spinner.setSelection(selection);
        }
    }

    /**
     * Sends the settings to the service as a parcel under the key "WiFiSettings" with code 11001
     * and only logs the send result. When the flag is true it then shows a restart notice, with
     * its own text for station mode, and hands the settings to WifiSettingDismissListener for when
     * the notice closes.
     */
    final void sendWifiSeting(final WiFiSettings wiFiSettings, final boolean b) {
        if (wiFiSettings != null) {
            // Device search through StationSettings is stopped first on configurations that enable
            // it.
            if (DeviceConfig.isEnabled()) {
                StationSettings.stopSearch((Messenger)null);
            }
            final boolean sendWithParcelable = ServiceMessenger.getInstance().sendWithParcelable(null, 11001, 0, 0, null, "WiFiSettings", wiFiSettings);
            AppLog.log("Send SET_AIRTUNER_WIFI_INFO result = " + sendWithParcelable, new Object[0]);
            if (b) {
                final DialogBuilder dialogBuilder = new DialogBuilder(this.getActivity());
                if (wiFiSettings.getMode() == WiFiSettings.ModeSettingT.ST_MODE) {
                    dialogBuilder.setMessage(R.string.label_setting_wifi_restart_st_meg);
                }
                else {
                    dialogBuilder.setMessage(R.string.label_setting_wifi_restart_meg);
                }
                dialogBuilder.setPositiveButton(R.string.label_general_ok, null);
                AlertDialogFragment.show(this.getActivity(), dialogBuilder, new WifiSettingDismissListener(this, wiFiSettings));
            }
        }
    }

    /**
     * Shows the access point detail view: the auto switch is turned off, the mode row is enabled,
     * and each control is filled from mWiFiSettings with a listener that can enable the OK button.
     */
    final void settingAccessPointMode() {
        this.mIsAutoPreferenceChecked = false;
        this.mAutoPreference.setChecked(this.mIsAutoPreferenceChecked);
        this.mModePreference.setEnabled(true);
        this.mModePreference.setSummary(this.getString(R.string.array_setting_wifi_ap_mode));
        // Choosing a mode that differs from the stored one counts as an unsaved change, so OK
        // becomes available without further edits.
        if (this.mWiFiSettings.getMode() != WiFiSettings.ModeSettingT.AP_MODE) {
            WifiSettingPrefsFragment.mChangedSetting = true;
        }
        WifiSettingPrefsFragment.mCurrentMode = WiFiSettings.ModeSettingT.AP_MODE;
        final WiFiSettings mWiFiSettings = this.mWiFiSettings;
        final Spinner spinner = (Spinner)this.wifi_ap_main_view_.findViewById(R.id.channel2GSpinner);
        final Spinner spinner2 = (Spinner)this.wifi_ap_main_view_.findViewById(R.id.channel5GSpinner);
        final Spinner spinner3 = (Spinner)this.wifi_ap_main_view_.findViewById(R.id.useDHCPSpinner);
        final EditText editText = (EditText)this.wifi_ap_main_view_.findViewById(R.id.ipAddressEditText);
        final EditText editText2 = (EditText)this.wifi_ap_main_view_.findViewById(R.id.subnetMaskEditText);
        final EditText editText3 = (EditText)this.wifi_ap_main_view_.findViewById(R.id.dnsAddressEditText);
        final EditText editText4 = (EditText)this.wifi_ap_main_view_.findViewById(R.id.gateWayEditText);
        final Button button = (Button)this.fragment_main_view_.findViewById(R.id.wifi_ok_button);
        // The spinner position is the index of the stored channel in the sorted resource array;
        // with values 1, 6, 11 and channel 6 the position is 1. The same index goes to the
        // listener, which gets the starting position.
        final int binarySearch = Arrays.binarySearch(this.mChannel2GValues, mWiFiSettings.getWiFiChannelOf2GHz());
        spinner.setSelection(binarySearch);
        spinner.setOnItemSelectedListener(new ChannelSpinnerListener(this, binarySearch, button));
        final int binarySearch2 = Arrays.binarySearch(this.mChannel5GValues, mWiFiSettings.getWiFiChannelOf5GHz());
        spinner2.setSelection(binarySearch2);
        spinner2.setOnItemSelectedListener(new FrequencySpinnerListener(this, binarySearch2, button));
        // The four address fields are passed as the views that IpModeSelectedListener works with.
        this.prepareDhcpSpiner(spinner3, button, editText, editText2, editText3, editText4);
        editText.setText(this.getIpAddressText(mWiFiSettings.getIpAddress()));
        editText.setOnFocusChangeListener(new AccessPointIpAddressFocusListener(this, button));
        editText2.setText(this.getIpAddressText(mWiFiSettings.getSubnetMask()));
        editText2.setOnFocusChangeListener(new AccessPointSubnetMaskFocusListener(this, button));
        editText3.setText(this.getIpAddressText(mWiFiSettings.getDns()));
        editText3.setOnFocusChangeListener(new AccessPointDnsFocusListener(this, button));
        editText4.setText(this.getIpAddressText(mWiFiSettings.getGateway()));
        editText4.setOnFocusChangeListener(new AccessPointGatewayFocusListener(this, button));
        // WifiApplyClickListener gets the live controls rather than their values, so it reads what
        // is on screen when OK is pressed.
        button.setOnClickListener(new WifiApplyClickListener(this, spinner3, this, mWiFiSettings, editText, editText2, editText3, editText4, spinner, spinner2));
        if (!WifiSettingPrefsFragment.mChangedSetting) {
            button.setEnabled(false);
        }
        else {
            button.setEnabled(true);
        }
        // The frame holds one mode view at a time; removing the old child first also keeps the
        // same view from being added twice.
        final FrameLayout frameLayout = (FrameLayout)this.fragment_main_view_.findViewById(R.id.wifi_mode_settings_base);
        frameLayout.removeAllViews();
        frameLayout.addView(this.wifi_ap_main_view_);
    }

    /**
     * Auto mode has no detail view, so the frame is emptied and the mode row is disabled. OK is
     * enabled only when the stored mode is something other than auto, because re-selecting auto
     * leaves nothing to send.
     */
    final void settingAutoMode() {
        this.mIsAutoPreferenceChecked = true;
        this.mAutoPreference.setChecked(this.mIsAutoPreferenceChecked);
        this.mModePreference.setEnabled(false);
        this.mModePreference.setSummary(this.getString(R.string.label_setting_wifi_automode_summary));
        WifiSettingPrefsFragment.mCurrentMode = WiFiSettings.ModeSettingT.AUTO_MODE;
        final Button button = (Button)this.fragment_main_view_.findViewById(R.id.wifi_ok_button);
        button.setOnClickListener(new AutoModeClickListener(this, this));
        if (this.mWiFiSettings.getMode() == WiFiSettings.ModeSettingT.AUTO_MODE) {
            button.setEnabled(false);
        }
        else {
            button.setEnabled(true);
        }
        ((FrameLayout)this.fragment_main_view_.findViewById(R.id.wifi_mode_settings_base)).removeAllViews();
    }

    /**
     * Shows the stand-alone detail view, which holds only the two channel spinners, following the
     * same steps as the access point setup.
     */
    final void settingStandAloneMode() {
        this.mIsAutoPreferenceChecked = false;
        this.mAutoPreference.setChecked(this.mIsAutoPreferenceChecked);
        this.mModePreference.setEnabled(true);
        this.mModePreference.setSummary(this.getString(R.string.array_setting_wifi_sa_mode));
        if (this.mWiFiSettings.getMode() != WiFiSettings.ModeSettingT.STAND_ALONE_MODE) {
            WifiSettingPrefsFragment.mChangedSetting = true;
        }
        WifiSettingPrefsFragment.mCurrentMode = WiFiSettings.ModeSettingT.STAND_ALONE_MODE;
        final WiFiSettings mWiFiSettings = this.mWiFiSettings;
        final Spinner spinner = (Spinner)this.wifi_sa_main_view_.findViewById(R.id.channel2GSpinner);
        final Spinner spinner2 = (Spinner)this.wifi_sa_main_view_.findViewById(R.id.channel5GSpinner);
        final Button button = (Button)this.fragment_main_view_.findViewById(R.id.wifi_ok_button);
        // Spinner positions come from the same binarySearch lookup as in access point mode.
        final int binarySearch = Arrays.binarySearch(this.mChannel2GValues, mWiFiSettings.getWiFiChannelOf2GHz());
        spinner.setSelection(binarySearch);
        spinner.setOnItemSelectedListener(new SecuritySpinnerListener(this, binarySearch, button));
        final int binarySearch2 = Arrays.binarySearch(this.mChannel5GValues, mWiFiSettings.getWiFiChannelOf5GHz());
        spinner2.setSelection(binarySearch2);
        spinner2.setOnItemSelectedListener(new RegionSpinnerListener(this, binarySearch2, button));
        // The save listener gets both spinners and the settings object to read from when OK is
        // pressed.
        button.setOnClickListener(new StandAloneModeClickListener(this, spinner, spinner2, this, mWiFiSettings));
        if (!WifiSettingPrefsFragment.mChangedSetting) {
            button.setEnabled(false);
        }
        else {
            button.setEnabled(true);
        }
        final FrameLayout frameLayout = (FrameLayout)this.fragment_main_view_.findViewById(R.id.wifi_mode_settings_base);
        frameLayout.removeAllViews();
        frameLayout.addView(this.wifi_sa_main_view_);
    }

    /**
     * Shows the station detail view: the DHCP choice, the address fields, the SSID and passphrase
     * fields, the band spinner and the SSID scan button.
     */
    final void settingStationMode() {
        this.mIsAutoPreferenceChecked = false;
        this.mAutoPreference.setChecked(this.mIsAutoPreferenceChecked);
        this.mModePreference.setEnabled(true);
        this.mModePreference.setSummary(this.getString(R.string.array_setting_wifi_st_mode));
        if (this.mWiFiSettings.getMode() != WiFiSettings.ModeSettingT.ST_MODE) {
            WifiSettingPrefsFragment.mChangedSetting = true;
        }
        WifiSettingPrefsFragment.mCurrentMode = WiFiSettings.ModeSettingT.ST_MODE;
        final Button button = (Button)this.fragment_main_view_.findViewById(R.id.wifi_ok_button);
        final WiFiSettings mWiFiSettings = this.mWiFiSettings;
        final Spinner spinner = (Spinner)this.wifi_st_main_view_.findViewById(R.id.useDHCPSpinner);
        final EditText editText = (EditText)this.wifi_st_main_view_.findViewById(R.id.ipAddressEditText);
        final EditText editText2 = (EditText)this.wifi_st_main_view_.findViewById(R.id.subnetMaskEditText);
        final EditText editText3 = (EditText)this.wifi_st_main_view_.findViewById(R.id.dnsAddressEditText);
        final EditText editText4 = (EditText)this.wifi_st_main_view_.findViewById(R.id.gateWayEditText);
        final EditText editText5 = (EditText)this.wifi_st_main_view_.findViewById(R.id.ssidEditText);
        final EditText editText6 = (EditText)this.wifi_st_main_view_.findViewById(R.id.passEditText);
        final EditText editText7 = (EditText)this.wifi_st_main_view_.findViewById(R.id.pass2EditText);
        final Spinner spinner2 = (Spinner)this.wifi_st_main_view_.findViewById(R.id.bandSpinner);
        (this.mWlanLevelTextView = (TextView)this.wifi_st_main_view_.findViewById(R.id.wlanLevelTextView)).setVisibility(View.GONE);
        final TextView textView = (TextView)this.wifi_st_main_view_.findViewById(R.id.wlanLevelTextView_title);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        final Button button2 = (Button)this.wifi_st_main_view_.findViewById(R.id.ssid_button);
        if (button2 != null) {
            // The scan button opens showSSIDList; a pick comes back through onSSIDChanged.
            button2.setOnClickListener(new SsidListClickListener(this));
        }
        this.prepareDhcpSpiner(spinner, button, editText, editText2, editText3, editText4);
        editText.setText(this.getIpAddressText(mWiFiSettings.getIpAddress()));
        editText.setOnFocusChangeListener(new StationIpAddressFocusListener(this, button));
        editText2.setText(this.getIpAddressText(mWiFiSettings.getSubnetMask()));
        editText2.setOnFocusChangeListener(new StationSubnetMaskFocusListener(this, button));
        editText3.setText(this.getIpAddressText(mWiFiSettings.getDns()));
        editText3.setOnFocusChangeListener(new StationDnsFocusListener(this, button));
        editText4.setText(this.getIpAddressText(mWiFiSettings.getGateway()));
        editText4.setOnFocusChangeListener(new StationGatewayFocusListener(this, button));
        editText5.setText(mWiFiSettings.getSsidOfStMode());
        editText5.setOnFocusChangeListener(new StationSsidFocusListener(this, button));
        final String apPassPhraseOfStMode = mWiFiSettings.getApPassPhraseOfStMode();
        editText6.setText(apPassPhraseOfStMode);
        editText6.setOnFocusChangeListener(new StationPassphraseFocusListener(this, button));
        // Both passphrase fields start with the stored passphrase, so the confirmation field
        // matches until the user edits one of them.
        editText7.setText(apPassPhraseOfStMode);
        editText7.setOnFocusChangeListener(new StationPassphraseConfirmFocusListener(this, button));
        // The band spinner position is the numeric value of the stored connecting frequency, so
        // the spinner entries must follow that enum's value order.
        final int value = mWiFiSettings.getStModeConnectingFreq().toValue();
        spinner2.setSelection(value);
        spinner2.setOnItemSelectedListener(new WifiChannelSelectedListener(this, value, button));
        // This listener receives every station control, including the confirmation field, and
        // reads them when OK is pressed.
        button.setOnClickListener(new WifiSettingSaveListener(this, spinner, this, mWiFiSettings, editText, editText2, editText3, editText4, editText5, editText6, spinner2, editText7));
        if (!WifiSettingPrefsFragment.mChangedSetting) {
            button.setEnabled(false);
        }
        else {
            button.setEnabled(true);
        }
        final FrameLayout frameLayout = (FrameLayout)this.fragment_main_view_.findViewById(R.id.wifi_mode_settings_base);
        frameLayout.removeAllViews();
        frameLayout.addView(this.wifi_st_main_view_);
    }

    /**
     * Lists nearby networks in a single-choice dialog. Scan results are read only when startScan
     * reports that the scan started, and networks with an empty SSID are skipped.
     */
    final void showSSIDList() {
        final ArrayList<ScanResult> list = new ArrayList<ScanResult>();
        final WifiManager wifiManager = (WifiManager)this.getActivity().getSystemService("wifi");
        if (wifiManager != null && wifiManager.startScan()) {
            for (final ScanResult scanResult : wifiManager.getScanResults()) {
                if (!scanResult.SSID.isEmpty()) {
                    list.add(scanResult);
                }
            }
        }
        // Each row maps "ssid" to the network name and "capa" to "WPA2" when the capabilities text
        // contains it, or to null otherwise; the two keys feed text1 and text2 of the platform
        // two-line layout.
        final ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
        for (int i = 0; i < list.size(); ++i) {
            final HashMap<String, String> map = new HashMap<String, String>();
            final String ssid = list.get(i).SSID;
            String s;
            if (list.get(i).capabilities != null && list.get(i).capabilities.contains("WPA2")) {
                s = "WPA2";
            }
            else {
                s = null;
            }
            map.put("ssid", ssid);
            map.put("capa", s);
            list2.add(map);
        }
        final SimpleAdapter simpleAdapter = new SimpleAdapter(this.getActivity(), list2, android.R.layout.simple_list_item_2, new String[] { "ssid", "capa" }, new int[] { android.R.id.text1, android.R.id.text2 });
        final Activity activity = this.getActivity();
        final DialogBuilder dialogBuilder = new DialogBuilder(activity);
        // Rows are built in the same order as list, so the index the dialog reports matches the
        // ScanResult passed to SsidSelectListener. Item 0 starts checked, and with no networks
        // found the dialog has no rows.
        dialogBuilder.setSingleChoiceItems(simpleAdapter, 0, new SsidSelectListener(this, list));
        dialogBuilder.setNegativeButton(R.string.label_general_cancel, null);
        dialogBuilder.setShown(false);
        AlertDialogFragment.show(activity, dialogBuilder);
    }

    /**
     * Service replies arrive here. 11002 carries the current settings, 11001 reports the result of
     * a set, 0 releases all bindings except the last, and 11007 calls onDisConnectAirTuner when
     * arg1 is 0.
     */
    @Override
    public final void handleMessage(final Message message) {
        // Replies can still arrive after the fragment is destroyed; they are dropped rather than
        // touching released views.
        if (this.isDestroyed()) {
            return;
        }
        AppLog.log("Message Received.", new Object[0]);
        switch (message.what) {
            case 11002: {
                AppLog.log("GET_AIRTUNER_WIFI_INFO. result = %1$d", message.arg1);
                final Bundle data = message.getData();
                // A nonzero result or a missing bundle leaves the screen unchanged, so the switch
                // and mode row stay disabled as onCreate left them.
                if (message.arg1 != 0 || data == null) {
                    return;
                }
                final Activity activity = this.getActivity();
                if (activity == null) {
                    return;
                }
                // The bundle needs the app's class loader to rebuild the WiFiSettings parcelable.
                data.setClassLoader(activity.getClassLoader());
                this.mWiFiSettings = (WiFiSettings)data.getParcelable("WiFiSettings");
                if (this.mWiFiSettings != null) {
                    switch (this.mWiFiSettings.getMode()) {
                        case AUTO_MODE: {
                            this.settingAutoMode();
                            break;
                        }
                        case STAND_ALONE_MODE: {
                            this.settingStandAloneMode();
                            break;
                        }
                        case AP_MODE: {
                            this.settingAccessPointMode();
                            break;
                        }
                        case ST_MODE: {
                            this.settingStationMode();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Showing the received settings is not a user change
                    WifiSettingPrefsFragment.mChangedSetting = false;
                    // The auto switch is disabled in onCreate and becomes usable only once real
                    // settings have been shown.
                    this.mAutoPreference.setEnabled(true);
                }
                break;
            }
            case 11001: {
                AppLog.log("SET_AIRTUNER_WIFI_INFO. result = %1$d", message.arg1);
                break;
            }
            case 0: {
                ServiceMessenger.getInstance().unbindExceptLast();
                break;
            }
            case 11007: {
                if (message.arg1 == 0) {
                    this.onDisConnectAirTuner();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Registers this instance in the static field, loads the preference XML and wires the auto
     * switch and mode row. Both start disabled until handleMessage receives settings.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        SettingsPreferences.created = true;
        WifiSettingPrefsFragment.wifi_setting_pref_ = this;
        this.addPreferencesFromResource(R.xml.settings_preferences_wifisetting_at);
        // Either preference may be missing from the XML; its setup is skipped when findPreference
        // returns null.
        if ((this.mAutoPreference = (SwitchPreference)this.findPreference(this.getString(R.string.preference_key_wifisetting_auto_sp))) != null) {
            this.mAutoPreference.setEnabled(false);
            this.mAutoPreference.setOnPreferenceChangeListener(new WifiModeChangeListener(this, this));
        }
        if ((this.mModePreference = (PreferenceScreen)this.findPreference(this.getString(R.string.preference_key_wifisetting_mode_lp))) != null) {
            this.mModePreference.setEnabled(false);
            this.mModePreference.setOnPreferenceClickListener(new WifiModeClickListener(this));
        }
        // Channel tables are loaded once per creation for the binarySearch lookups in the mode
        // setting methods.
        this.mChannel2GValues = this.getResources().getIntArray(R.array.wifisetting_wifi_2gchannel_values);
        this.mChannel5GValues = this.getResources().getIntArray(R.array.wifisetting_wifi_5gchannel_values);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.fragment_main_view_ = layoutInflater.inflate(R.layout.settings_wifi_prefs_layout, viewGroup, false);
        this.wifi_ap_main_view_ = layoutInflater.inflate(R.layout.settings_wifi_ap_dialog_at, viewGroup, false);
        this.wifi_sa_main_view_ = layoutInflater.inflate(R.layout.settings_wifi_sa_dialog_at, viewGroup, false);
        this.wifi_st_main_view_ = layoutInflater.inflate(R.layout.settings_wifi_st_dialog_at, viewGroup, false);
        return this.fragment_main_view_;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Each resume sets the messenger's context, binds to the service for this configuration and
     * then queues two requests: 11002 for the current settings and 11007. Their replies come back
     * to handleMessage.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ServiceMessenger.getInstance().setContext(this.getActivity());
        final boolean bind = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
        AppLog.log("bind = " + bind, new Object[0]);
        ServiceMessenger.getInstance().sendWithParcelable((Messenger)null, 11002, 0, 0, (Object)null, (String)null, (Parcelable)null);
        ServiceMessenger.getInstance().sendWithParcelable((Messenger)null, 11007, 0, 0, (Object)null, (String)null, (Parcelable)null);
    }

    /**
     * Clears the app's shared preferences and writes back only the keys for the given mode, with
     * the mode stored as text "0" to "3". For an access point with DHCP on, the mode is "2", both
     * channels are stored and the DHCP key is "1". commit writes synchronously before finishApp
     * runs.
     */
    public void wifisettingfinish(final WiFiSettings wiFiSettings) {
        final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences(PreferenceNames.PREFERENCE_NAME, 0);
        // Only the device UDN survives clearing the stored preferences
        final String string = sharedPreferences.getString("DeviceUdnKey", null);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        switch (wiFiSettings.getMode()) {
            case AUTO_MODE: {
                edit.putString("preference_key_wifi_mode", Integer.toString(0));
                break;
            }
            case STAND_ALONE_MODE: {
                edit.putString("preference_key_wifi_mode", Integer.toString(1));
                edit.putString("preference_key_wifi_24_channel", Integer.toString(wiFiSettings.getWiFiChannelOf2GHz()));
                edit.putString("preference_key_wifi_52_channel", Integer.toString(wiFiSettings.getWiFiChannelOf5GHz()));
                break;
            }
            case AP_MODE: {
                edit.putString("preference_key_wifi_mode", Integer.toString(2));
                edit.putString("preference_key_wifi_24_channel", Integer.toString(wiFiSettings.getWiFiChannelOf2GHz()));
                edit.putString("preference_key_wifi_52_channel", Integer.toString(wiFiSettings.getWiFiChannelOf5GHz()));
                edit.putString("preference_key_wifi_dhcp", Integer.toString(wiFiSettings.getIsUseDhcp() ? 1 : 0));
                break;
            }
            case ST_MODE: {
                edit.putString("preference_key_wifi_mode", Integer.toString(3));
                edit.putString("preference_key_wifi_ssid", wiFiSettings.getSsidOfStMode());
                edit.putString("preference_key_wifi_connecting", Integer.toString(wiFiSettings.getStModeConnectingFreq().toValue()));
                break;
            }
            default: {
                break;
            }
        }
        // The UDN read before clear is put back; a null value stores null for this key.
        edit.putString("DeviceUdnKey", string);
        edit.commit();
        this.finishApp(this.getActivity());
    }

    static {
        WifiSettingPrefsFragment.wifi_setting_pref_ = null;
        WifiSettingPrefsFragment.mCurrentMode = WiFiSettings.ModeSettingT.AUTO_MODE;
        WifiSettingPrefsFragment.mChangedSetting = false;
    }

    /**
     * Mode picker dialog listing the rows from createSettingModeAdapter. It pre-selects the row
     * for the static mCurrentMode, and a row click goes to WifiModeItemClickListener.
     */
    public static class WifiModeDialog extends DialogFragment
    {
        AlertDialog dialog_;
        private View layout_;

        @Override
        public Dialog onCreateDialog(Bundle paramBundle)
        {
            LayoutInflater localLayoutInflater = LayoutInflater.from(getActivity());
            // The layout is inflated without a parent because AlertDialog.Builder.setView attaches
            // it.
            this.layout_ = localLayoutInflater.inflate(R.layout.settings_wifi_mode_dialog, null);
            List localList = WifiSettingPrefsFragment.createSettingModeAdapter(getActivity());
            ListView localListView = (ListView)this.layout_.findViewById(R.id.mode_listView);
            WifiModeAdapter localWifiModeAdapter = new WifiModeAdapter(this, getActivity(), 0, localList);
            // Positions follow the item order of createSettingModeAdapter; auto mode selects none
            switch (WifiSettingPrefsFragment.mCurrentMode)
            {
                    case AUTO_MODE:
                        localWifiModeAdapter.setSelectedPosition(-1);
                    break;
                    case STAND_ALONE_MODE:
                        localWifiModeAdapter.setSelectedPosition(1);
                    break;
                    case AP_MODE:
                        localWifiModeAdapter.setSelectedPosition(0);
                    break;
                    case ST_MODE:
                        localWifiModeAdapter.setSelectedPosition(2);
                    break;
                    default:
                    break;
            }
            localListView.setAdapter(localWifiModeAdapter);
            localListView.setOnItemClickListener(new WifiModeItemClickListener(this));
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
            // Cancel has no listener, so it only closes the dialog and leaves mCurrentMode
            // unchanged.
            localBuilder.setNegativeButton(getText(R.string.label_general_cancel), null);
            localBuilder.setTitle(getText(R.string.label_setting_wifi_modeselect));
            localBuilder.setView(this.layout_);
            this.dialog_ = localBuilder.create();
            return this.dialog_;
        }

        /**
         * Adds nothing to the default dismiss handling.
         */
        @Override
        public void onDismiss(DialogInterface paramDialogInterface)
        {
            super.onDismiss(paramDialogInterface);
        }
    }
}
