/*
 * Robolectric tests that drive the tuner-side settings pages, the web panel and the data file
 * through the real screens and check what reaches StubTuner. A typical test connects link and
 * opens a page through openPage, which keeps the controller in hub. It then waits with await while
 * the main looper runs and the tuner answers, and checks the page's views or reads StubTuner's
 * private fields by reflection. useData must run before link.connect, since it rewrites the data
 * file and restarts StubTuner; tearDown clears its property and restarts StubTuner again. Static
 * state such as EpgScanPrefsFragment's changed flag and DeviceConfig's update method is cleared or
 * restored inside the tests that use it.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.InputFilter;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Supplier;
import jp.co.quavirel.AirTunerService.Message.RemoteSettings;
import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.co.quavirel.AirTunerService.Message.iCommandSettings;
import jp.co.quavirel.AirTunerService.ScanProgressInfo;
import jp.quavirel.stationtv.airtuner.app.ATSlidWebView;
import jp.quavirel.stationtv.airtuner.app.AppHost;
import jp.quavirel.stationtv.airtuner.app.EasySetupHost;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.EasySettingChannelScanActivity;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.StandInLink;
import jp.quavirel.stationtv.airtuner.app.WebToolbar;
import jp.quavirel.stationtv.common.PackageConstants;
import jp.quavirel.stubs.StubTuner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.quavirel.stationtv.airtuner.app.settings.SettingsPages.latestDialog;
import static jp.quavirel.stationtv.airtuner.app.settings.SettingsPages.press;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14, 15, 16, 18, 19, 20 (tuner-side settings), 22 (web panel) and the data file of a run. */
@RunWith(RobolectricTestRunner.class)
public class TunerSettingsJobsTest {
    /**
     * The Robolectric application, used for strings, shared preferences and the Wi-Fi service
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so every test gets its own link; tearDown
     * closes it.
     */
    private final StandInLink link = new StandInLink();
    /**
     * Controller of the last page opened by openPage; tests that open a second page destroy the
     * first themselves, and tearDown destroys whatever is left.
     */
    private ActivityController<SettingsPreferences> hub;

    @Before
    public void setUp() throws Exception {
        // AppHost is reset and then installed again before every test, in that order.
        AppHost.reset();
        AppHost.install();
    }

    @After
    public void tearDown() {
        // Winds the activity down in lifecycle order; hub is null when a test opened no page or
        // already cleared it.
        if (hub != null) hub.pause().stop().destroy();
        link.close();
        AppHost.stopServices();
        // The property is cleared before the restart, so StubTuner restarts without the file
        // useData pointed at and later tests see the shipped data.
        System.clearProperty("stub.tuner.data");
        StubTuner.get().restart();
    }

    // ---- job 18

    @Test
    public void tunerInfoShowsTheTunersSerialFirmwareAndMac() throws Exception {
        // The page reads the tuner through this connection; arg1 of the returned message must be 0
        // before the test goes on.
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(TunerInfoPrefsFragment.class);
        Preference serial = page.findPreference(app.getString(R.string.preference_key_tunerinfo_serialnumber_ps));
        // The row is read only after it is enabled, which these tests treat as the sign that the
        // tuner's reply has been applied.
        awaitEnabled(serial);
        // The value comes from stubs/tuner.json; anotherDataFileChangesWhatTheTunerInfoShows swaps
        // this serial to show that the page follows the file.
        assertEquals("SN0000000001", serial.getSummary().toString());
        assertTrue(page.findPreference(app.getString(R.string.preference_key_tunerinfo_version_ps))
                .getSummary().toString().contains("1.0.2"));
        assertEquals("02:00:00:00:00:01", page.findPreference(
                app.getString(R.string.preference_key_tunerinfo_macaddressether_ps)).getSummary().toString());
    }

    @Test
    public void cardInfoShowsTheCardsMakerVersionAndId() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(CardInfoPrefsFragment.class);
        Preference card = page.findPreference(app.getString(R.string.preference_key_casinfo_cardinfo_ps));
        awaitEnabled(card);
        // The summary is the guide string formatted with the card's maker "T" and version 3.
        assertEquals(app.getString(R.string.label_setting_cas_ver_maker_guide, "T", 3), card.getSummary().toString());
        assertEquals("0000 0000 0000 0000 0000", page.findPreference(
                app.getString(R.string.preference_key_casinfo_cardid_ps)).getSummary().toString());
    }

    @Test
    public void receiveLevelShowsTheAntennaLevel() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(ReceiveTunerLevelPrefsFragment.class);
        Preference level = page.findPreference(app.getString(R.string.preference_key_receivetunerlevel));
        // This row shows the level in its title rather than its summary, so the test waits on the
        // title instead of using awaitEnabled.
        await(() -> "62".equals(String.valueOf(level.getTitle())));
    }




    // ---- job 14

    @Test
    public void epgScanShowsProgressUntilTheTunerFinishes() throws Exception {
        // Gives the tuner one scanned service, so the guide scan has something to read; this must
        // come before connect.
        useData("\"scanned\": []", "\"scanned\": [\"TR\"]");
        assertEquals(0, link.connect().arg1);
        // The flag is static, so it is cleared first; the assert after the scan then proves that
        // this run set it.
        EpgScanPrefsFragment.ClearChangedFlag();
        PreferenceFragment page = openPage(EpgScanPrefsFragment.class);
        DescriptionButtonEpgScanPreference scan = (DescriptionButtonEpgScanPreference)
                page.findPreference(app.getString(R.string.preference_key_epgscan));
        // laid out again, the list hands the row its own recycled view: the button keeps its label
        Button button = scan.getView(scan.getView(null, null), null).findViewById(R.id.ok_button);
        assertEquals(scan.getTitle().toString(), button.getText().toString());
        button.performClick();
        // latestDialog idles the looper, so the progress dialog started by the click is already
        // showing.
        Dialog progress = latestDialog();
        assertTrue(progress.isShowing());
        // Before any answer from the tuner, the progress text shows 0.
        assertEquals(app.getString(R.string.label_channel_scanning_progress, 0),
                ((TextView) progress.findViewById(R.id.channel_scanning_progress_text)).getText().toString());

        // the tuner reads the guide of each scanned service, then reports the band done (5009)
        await(() -> !progress.isShowing());
        // Once the dialog has closed, the static flag must be set.
        assertTrue(EpgScanPrefsFragment.isChangedFlag());
        // Reads the scan state StubTuner keeps in its private epgScan field, which must have
        // reached COMPLETE.
        assertEquals(ScanProgressInfo.ProgressStateT.COMPLETE,
                ReflectionHelpers.<ScanProgressInfo>getField(StubTuner.get(), "epgScan").getProgressState());
    }

    @Test
    public void channelScanPageOpensTheScanScreen() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(ChannelScanPrefsFragment.class);
        // The start button lives in the fragment's own view, not in a preference row.
        page.getView().findViewById(R.id.startChannelScanButton).performClick();
        // Robolectric records started intents instead of launching them; this reads the one the
        // click sent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EasySettingChannelScanActivity.class.getName(), started.getComponent().getClassName());
        // The intent must carry ActivityId 1, where the default 0 would show it missing, and the
        // scan menu label as Title.
        assertEquals(1, started.getIntExtra("ActivityId", 0));
        assertEquals(app.getString(R.string.label_setting_menu_scan), started.getStringExtra("Title"));
    }

    // ---- job 22

    @Test
    public void webPanelLoadsItsStartPageGoesBackAndForwardAndSearches() {
        // A bare Activity is enough as the context the panel and toolbar are built in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Any nonzero gateway will do; the test only needs one present until it sets 0 near the
        // end.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp(0x0101a8c0));
        // built as the split bar builds it
        ATSlidWebView panel = (ATSlidWebView) LayoutInflater.from(host).inflate(R.layout.view_screen_panel_web_at, null);
        // setupWebView prepares the web view before the toolbar is attached to it.
        panel.setupWebView();
        WebView web = (WebView) panel.findViewById(R.id.webview);
        WebToolbar toolbar = new WebToolbar(host);
        toolbar.setupLayout(1, web, 48, (ProgressBar) panel.findViewById(R.id.webview_progressBar), null);
        String start = app.getString(R.string.slide_web_start_address);
        panel.navigateTo(start);
        // The shadow records the requested URL without loading anything.
        assertEquals(start, shadowOf(web).getLastLoadedUrl());

        // the page history is kept by the renderer (not rebuilt here): record the visits as it would
        shadowOf(web).pushEntryToHistory(start);
        ViewGroup bar = (ViewGroup) toolbar.getChildAt(0);
        bar.getChildAt(0).performClick(); // back: nothing before the first page
        // With a single history entry there is nothing to go back to, so the count of goBack calls
        // stays 0.
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        panel.navigateTo("http://127.0.0.1/next.html");
        // A second entry gives the history a page to go back to, so the next back tap calls goBack
        // once.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/next.html");
        bar.getChildAt(0).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        bar.getChildAt(1).performClick(); // forward
        // The shadow counts goForward calls; one tap gives 1.
        assertEquals(1, shadowOf(web).getGoForwardInvocations());

        // The search bar is a private field of the toolbar, reached by reflection; the edit box is
        // inside it.
        EditText field = (EditText) ((View) ReflectionHelpers.getField(toolbar, "searchBar")).findViewById(R.id.edit);
        field.setText("http://127.0.0.1/typed.html");
        // Sends GO as the keyboard would, which runs the field's editor-action handling.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Text that is a URL is loaded as typed.
        assertEquals("http://127.0.0.1/typed.html", shadowOf(web).getLastLoadedUrl());
        field.setText("today's news");
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Other text becomes a search: "today's news" is sent with the space as %20 and the
        // apostrophe left as it is, and the field is emptied afterwards.
        assertEquals("https://www.google.co.jp/search?q=today's%20news", shadowOf(web).getLastLoadedUrl());
        assertEquals("", field.getText().toString());

        // without a gateway there is no network: the error page
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp(0));
        field.setText("news");
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // With gateway 0 the same kind of search loads the error page instead.
        assertEquals(app.getString(R.string.slide_web_error_address), shadowOf(web).getLastLoadedUrl());
    }

    private static DhcpInfo dhcp(int gateway) {
        // Only the gateway is set; the rest of the DHCP info keeps its defaults.
        DhcpInfo info = new DhcpInfo();
        info.gateway = gateway;
        return info;
    }

    // ---- job 15

    @Test
    public void wifiStationModeWithAFixedAddressReachesTheTunerAndIsReadBack() throws Exception {
        assertEquals(0, link.connect().arg1);
        WifiSettingPrefsFragment page = (WifiSettingPrefsFragment) openPage(WifiSettingPrefsFragment.class);
        SwitchPreference auto = (SwitchPreference) page.findPreference(app.getString(R.string.preference_key_wifisetting_auto_sp));
        awaitEnabled(auto);
        // The shipped data starts with automatic Wi-Fi setup on.
        assertTrue(auto.isChecked());

        // auto off: the mode list; station mode asks for a confirmation first
        auto.getOnPreferenceChangeListener().onPreferenceChange(auto, Boolean.FALSE);
        ListView modes = (ListView) latestDialog().findViewById(R.id.mode_listView);
        // Clicks the row at position 2, building its view from the adapter since the list is not
        // laid out; a confirmation follows and is accepted.
        modes.performItemClick(modes.getAdapter().getView(2, null, modes), 2, 2);
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        View panel = page.getView();
        ((Spinner) panel.findViewById(R.id.useDHCPSpinner)).setSelection(1);
        // Runs the looper so the spinner's selection callback, which Android posts, has run before
        // the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        setText(panel, R.id.ssidEditText, "home-ap");
        setText(panel, R.id.ipAddressEditText, "192.168.10.20");
        setText(panel, R.id.subnetMaskEditText, "255.255.255.0");
        setText(panel, R.id.dnsAddressEditText, "192.168.10.1");
        setText(panel, R.id.gateWayEditText, "192.168.10.1");
        setText(panel, R.id.passEditText, "short");
        // Both fields match, so only the length check can refuse the pass phrase.
        setText(panel, R.id.pass2EditText, "short");
        Button ok = (Button) panel.findViewById(R.id.wifi_ok_button);
        ok.performClick();
        // the dialog's own check: a pass phrase of fewer than 8 characters is refused, nothing sent
        assertEquals(app.getString(R.string.label_setting_wifi_pass_length_invalid_msg), ShadowToast.getTextOfLatestToast());
        // tunerWifi gives an empty WiFiSettings when StubTuner holds none, so a null SSID shows
        // that nothing reached the tuner.
        assertNull(tunerWifi().getSsidOfStMode());

        setText(panel, R.id.passEditText, "passphrase1");
        setText(panel, R.id.pass2EditText, "passphrase1");
        ok.performClick();
        // The restart notice is awaited because it is shown after the settings go to the tuner.
        AlertDialog restart = awaitDialog(R.string.label_setting_wifi_restart_st_meg);
        await(() -> tunerWifi().getMode() == WiFiSettings.ModeSettingT.ST_MODE);
        assertEquals("home-ap", tunerWifi().getSsidOfStMode());
        assertFalse(tunerWifi().getIsUseDhcp());
        // Accepting the restart notice finishes the settings activity.
        press(restart, AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.getActivity().isFinishing());
        // The app also keeps the chosen mode in its own preferences, as the string "3".
        assertEquals("3", app.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString("preference_key_wifi_mode", null));

        // read back from the tuner by a new settings screen
        hub.pause().stop().destroy();
        WifiSettingPrefsFragment again = (WifiSettingPrefsFragment) openPage(WifiSettingPrefsFragment.class);
        SwitchPreference auto2 = (SwitchPreference) again.findPreference(app.getString(R.string.preference_key_wifisetting_auto_sp));
        awaitEnabled(auto2);
        // Automatic setup now reads off, taken from the tuner's stored settings.
        assertFalse(auto2.isChecked());
        View shown = again.getView();
        assertEquals("home-ap", ((EditText) shown.findViewById(R.id.ssidEditText)).getText().toString());
        assertEquals("192.168.10.20", ((EditText) shown.findViewById(R.id.ipAddressEditText)).getText().toString());
        assertEquals(1, ((Spinner) shown.findViewById(R.id.useDHCPSpinner)).getSelectedItemPosition());
    }

    @Test
    public void wifiAddressesConvertBothWays() {
        // Built without an activity: the conversions need no attached page.
        WifiSettingPrefsFragment page = new WifiSettingPrefsFragment();
        // Java bytes are signed, so 192 and 200 are held as -64 and -56; the casts state the
        // expected values in that form.
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 0, (byte) 200}, page.convertIpAddress("192.168.0.200"));
        // fewer than four parts or nothing: all zeros; extra parts are dropped
        assertArrayEquals(new byte[4], page.convertIpAddress("10.0.1"));
        assertArrayEquals(new byte[4], page.convertIpAddress(""));
        assertArrayEquals(new byte[] {10, 0, 0, 1}, page.convertIpAddress("10.0.0.1.5"));
        assertTrue(page.isIpAddress("255.255.255.0"));
        assertFalse(page.isIpAddress("192.168.1"));
        assertFalse(page.isIpAddress("300.1.1.1"));
    }

    // ---- job 16

    @Test
    public void outsideViewingIsSwitchedOnTheTunerAfterConfirmation() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(OutsidePrefsFragment.class);
        SwitchPreference outside = (SwitchPreference) page.findPreference(app.getString(R.string.preference_key_use_outside_sp));
        awaitEnabled(outside);
        // Outside viewing starts off in the shipped data.
        assertFalse(outside.isChecked());

        // the switch waits for the tuner: the tap alone changes nothing
        assertFalse(outside.getOnPreferenceChangeListener().onPreferenceChange(outside, Boolean.TRUE));
        // Accepting the confirmation sends the change to the tuner.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The notice appears once the tuner has taken the change, and the switch is checked by
        // then.
        AlertDialog notice = awaitDialog(R.string.label_setting_use_outside_on_description);
        assertTrue(outside.isChecked());
        // 1035 is the type mask StubTuner holds after the change, compared as a whole value.
        assertEquals(1035, ((RemoteSettings) ReflectionHelpers.getField(StubTuner.get(), "remote")).getTypeMask());
        press(notice, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void outsideViewingIsSwitchedOnWhenThePhoneTurnsWhileItsConfirmationIsOpen() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(OutsidePrefsFragment.class);
        SwitchPreference outside = (SwitchPreference) page.findPreference(app.getString(R.string.preference_key_use_outside_sp));
        awaitEnabled(outside);
        outside.getOnPreferenceChangeListener().onPreferenceChange(outside, Boolean.TRUE);
        // Only makes sure the confirmation is up before the phone turns.
        latestDialog();
        // The controller applies the landscape configuration; the dialog pressed next is whatever
        // is latest after that, and the change must still reach the tuner from it.
        hub.configurationChange(turned());
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The mask is awaited because the tuner answers after the press.
        await(() -> ((RemoteSettings) ReflectionHelpers.getField(StubTuner.get(), "remote")).getTypeMask() == 1035);
    }

    @Test
    public void connectModePageNamesTheModeTheAppRunsIn() {
        // Modes and labels pair by index: update method i must show labels[i].
        int[] modes = {0, 1, 2, 3};
        int[] labels = {R.string.label_connect_mode_button_inside, R.string.label_connect_mode_button_outside,
                R.string.label_connect_mode_button_outside_only_reservation, R.string.label_connect_mode_button_play_copy_content};
        // DeviceConfig's update method is static; it is saved here and restored in finally even
        // when an assert fails.
        int before = DeviceConfig.getUpdateMethod();
        try {
            for (int i = 0; i < modes.length; i++) {
                DeviceConfig.setUpdateMethod(modes[i]);
                PreferenceFragment page = openPage(ConnectModePrefsFragment.class);
                assertEquals(app.getString(labels[i]), page.findPreference(
                        app.getString(R.string.preference_key_connect_mode_ps)).getSummary().toString());
                hub.pause().stop().destroy();
                // Cleared so that neither the next openPage nor tearDown works on this destroyed
                // controller again.
                hub = null;
            }
        } finally {
            DeviceConfig.setUpdateMethod(before);
        }
    }

    // ---- job 19

    @Test
    public void tunerResetRunsOnTheTunerAndClosesTheSettings() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(TunerInitializePrefsFragment.class);
        DescriptionButtonPreference reset = (DescriptionButtonPreference)
                page.findPreference(app.getString(R.string.preference_key_tunerinitialize_tuner_init));
        // getView is called with its own result as the recycled view, as the list does when it
        // lays the row out again.
        View row = reset.getView(reset.getView(null, null), null);
        assertEquals(reset.getTitle().toString(), ((Button) row.findViewById(R.id.ok_button)).getText().toString());
        // The button shows the row's title and the description text shows its summary.
        assertEquals(reset.getSummary().toString(), ((TextView) row.findViewById(R.id.description_text_view)).getText().toString());
        row.findViewById(R.id.ok_button).performClick();
        // Accepts the confirmation, which starts the reset on the tuner.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);

        AlertDialog done = awaitDialog(R.string.label_setting_tuner_init_ran_msg);
        // The reset leaves ChannelScanKey set to true in the preferences named after the package.
        assertTrue(app.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE)
                .getBoolean("ChannelScanKey", false));
        press(done, AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.getActivity().isFinishing());
        // -1 is Activity.RESULT_OK, the result the settings return to their caller.
        assertEquals(-1, shadowOf(page.getActivity()).getResultCode());
    }

    @Test
    public void tunerResetsNoticeStaysWhenThePhoneTurnsAndItsOkClosesTheSettings() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(TunerInitializePrefsFragment.class);
        DescriptionButtonPreference reset = (DescriptionButtonPreference)
                page.findPreference(app.getString(R.string.preference_key_tunerinitialize_tuner_init));
        reset.getView(reset.getView(null, null), null).findViewById(R.id.ok_button).performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        awaitDialog(R.string.label_setting_tuner_init_ran_msg);
        // The activity from before the turn is kept, to check that the turn alone does not finish
        // it.
        SettingsPreferences before = hub.get();
        hub.configurationChange(turned());
        assertFalse(before.isFinishing());
        // The notice must be showing again after the turn; its OK then finishes the new activity
        // that hub now holds.
        press(awaitDialog(R.string.label_setting_tuner_init_ran_msg), AlertDialog.BUTTON_POSITIVE);
        assertTrue(hub.get().isFinishing());
    }

    @Test
    public void diskInfoIsShownAndFormatEmptiesTheTunersDisk() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(TunerInitializePrefsFragment.class);
        Preference total = page.findPreference(app.getString(R.string.preference_key_tunerinitialize_hdd_info_total_ps));
        // 476000 MB at 7.5 GB an hour: 62.0 hours
        await(() -> String.format(app.getString(R.string.label_setting_tuner_hdd_info_summry_format), 62.0f)
                .equals(String.valueOf(total.getSummary())));

        DescriptionButtonPreference format = (DescriptionButtonPreference)
                page.findPreference(app.getString(R.string.preference_key_tunerinitialize_tuner_hdd_init));
        // Here the row is built once, with no recycled view.
        format.getView(null, null).findViewById(R.id.ok_button).performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Success is reported by a toast, so the test waits for its text.
        await(() -> app.getString(R.string.message_toast_hdd_format_success).equals(ShadowToast.getTextOfLatestToast()));
        // StubTuner's recordings list is read by reflection and must be empty after the format.
        assertTrue(ReflectionHelpers.<List<?>>getField(StubTuner.get(), "recordings").isEmpty());
    }

    @Test
    public void logLevelSwitchSetsTheTunersLevelAndReadsItBack() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(TunerInitializePrefsFragment.class);
        SwitchPreference log = (SwitchPreference) page.findPreference(app.getString(R.string.preference_key_logginglevel_sp));
        awaitEnabled(log);
        // Logging starts off in the shipped data.
        assertFalse(log.isChecked());

        // Calls the listener as a tap would; the confirmation that follows is accepted.
        log.getOnPreferenceChangeListener().onPreferenceChange(log, Boolean.TRUE);
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The switch is checked once the tuner answers, so it is awaited.
        await(log::isChecked);
        // StubTuner's private loggingLevel must then be 2.
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(StubTuner.get(), "loggingLevel"));
    }

    // ---- job 20

    @Test
    public void iCommandAccountIsSetOnTheTunerReadBackAndTheTestLogsIn() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(ICommandPrefsFragment.class);
        Preference account = page.findPreference(app.getString(R.string.preference_key_icommandsetting));
        awaitEnabled(account);
        // no account on the tuner: remote control is not in use, no test
        assertEquals(app.getString(R.string.label_setting_icommand_no_user), account.getSummary().toString());
        // With no account, the test row stays disabled.
        assertFalse(page.findPreference(app.getString(R.string.preference_key_icommandtest)).isEnabled());

        clickPreference(page, account);
        AlertDialog dialog = latestDialog();
        // OK stays disabled while the fields are empty and is enabled once both user name and
        // password are filled.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.userNameEditText)).setText("viewer");
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("secret");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The row's summary turns to the user name once the tuner has stored the account.
        await(() -> "viewer".equals(String.valueOf(account.getSummary())));
        // StubTuner keeps the account in its private iCommand field, read here by reflection.
        iCommandSettings kept = ReflectionHelpers.getField(StubTuner.get(), "iCommand");
        assertEquals("viewer", kept.getiCommandUserName());
        assertEquals("secret", kept.getiCommandPassword());

        // read back by a new settings screen: the tuner holds the account, so remote control is in use
        hub.pause().stop().destroy();
        PreferenceFragment again = openPage(ICommandPrefsFragment.class);
        Preference test = again.findPreference(app.getString(R.string.preference_key_icommandtest));
        // The test row is enabled now that the tuner holds an account.
        awaitEnabled(test);
        assertEquals("viewer", again.findPreference(app.getString(R.string.preference_key_icommandsetting)).getSummary().toString());
        clickPreference(again, test);
        // Tapping it shows the login dialog.
        awaitDialog(R.string.label_setting_icommand_test_login);
    }

    @Test
    public void iCommandFieldsTakePrintableAsciiUpToTheirLimit() {
        // The first argument is passed as null; 199 is the user name limit.
        InputFilter user = new MaxLengthInputFilter(null, 199);
        InputFilter password = new MaxLengthInputFilter(null, 0);
        SpannedString empty = new SpannedString("");
        // Accepted text comes back unchanged; refused text comes back as an empty string.
        assertEquals("abc", user.filter("abc", 0, 3, empty, 0, 0));
        // A non-ASCII character is refused, and so is a tab in the next case.
        assertEquals("", user.filter("\u3042", 0, 1, empty, 0, 0));
        assertEquals("", user.filter("a\tb", 0, 3, empty, 0, 0));
        // Builds 199 'x' characters by replacing the NULs of a new char array.
        String full = new String(new char[199]).replace('\0', 'x');
        // Inserting at the end of a full 199-character field would make 200, so it is refused.
        assertEquals("", user.filter("y", 0, 1, new SpannedString(full), 199, 199));
        // replacing a character of a full field keeps the length: allowed
        assertEquals("y", user.filter("y", 0, 1, new SpannedString(full), 0, 1));
        // 0: no length limit
        assertEquals("y", password.filter("y", 0, 1, new SpannedString(full + full), 398, 398));
    }


    @Test
    public void softCasPageShowsTheMakerIdsOfATunerWithoutACard() throws Exception {
        // a tuner with no B-CAS card: the service falls back to the soft CAS info
        useData("\"cas\": {", "\"softCas\": {\"originalMaker\": \"M01\", \"ts\": [{\"name\": \"BS-TS1\", "
                + "\"maker\": \"M02\", \"tsId\": 16400}, {\"name\": \"BS-TS2\", \"tsId\": 16401}]}, \"noCard\": {");
        // The changed data inserts a softCas object before the card data and renames the cas
        // object to noCard, so the tuner reports no card.
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(SoftCasInfoPrefsFragment.class);
        Preference original = page.findPreference(app.getString(R.string.preference_key_softcas_orignal_repmaker_id_ps));
        // The original maker's id is shown as the row's title.
        await(() -> "M01".equals(String.valueOf(original.getTitle())));
        PreferenceCategory ts = (PreferenceCategory) page.findPreference(
                app.getString(R.string.preference_key_softcas_ts_repmaker_id_title));
        // Two TS entries in the data give two rows; the second has no maker.
        assertEquals(2, ts.getPreferenceCount());
        assertEquals("BS-TS1", ts.getPreference(0).getTitle().toString());
        // Each row shows the TS name as its title and its maker as its summary.
        assertEquals("M02", ts.getPreference(0).getSummary().toString());
    }

    // ---- another data file for the run

    @Test
    public void anotherDataFileChangesWhatTheTunerInfoShows() throws Exception {
        // Must run before connect, so the link reaches a tuner restarted on the new file.
        useData("SN0000000001", "SN-OTHER-0042");

        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(TunerInfoPrefsFragment.class);
        Preference serial = page.findPreference(app.getString(R.string.preference_key_tunerinfo_serialnumber_ps));
        awaitEnabled(serial);
        assertEquals("SN-OTHER-0042", serial.getSummary().toString());
    }

    // ---- helpers

    /** Points the run at a data file made from the shipped one with one text replaced, as -Dstub.tuner.data does. */
    private static void useData(String text, String replacement) throws Exception {
        // The path is relative, so the tests run from the directory that holds stubs/.
        String json = new String(Files.readAllBytes(Paths.get("stubs/tuner.json")), StandardCharsets.UTF_8);
        // Fails the test if the text is absent, since the copy would otherwise equal the shipped
        // file.
        assertTrue(json.contains(text));
        File other = File.createTempFile("tuner", ".json");
        // The copy is removed when the JVM exits.
        other.deleteOnExit();
        Files.write(other.toPath(), json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        // StubTuner is restarted after the property is set, so it reads the copy; tearDown clears
        // the property.
        System.setProperty("stub.tuner.data", other.getPath());
        StubTuner.get().restart();
    }

    /** Opens the settings as the list screens do, then taps the header of the page. */
    private PreferenceFragment openPage(Class<? extends Fragment> page) {
        // Replaces hub, so the caller must destroy any page already open first.
        hub = SettingsPages.open(page);
        // The cast requires the page to be a PreferenceFragment.
        return (PreferenceFragment) SettingsPages.shown(hub);
    }

    /** The configuration of the phone turned on its side. */
    private Configuration turned() {
        // Copies the current configuration, so only the orientation differs.
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        return turned;
    }

    private void clickPreference(PreferenceFragment page, Preference preference) {
        // Goes through the framework's click path with the page's screen, then idles so any dialog
        // it opens is shown.
        preference.performClick(page.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog that shows the message. */
    private AlertDialog awaitDialog(int message) throws InterruptedException {
        String text = app.getString(message);
        // Polls the latest dialog until it is showing and its message view holds the text; a
        // dialog without android.R.id.message never matches.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView v = d == null ? null : (TextView) d.findViewById(android.R.id.message);
            return d != null && d.isShowing() && v != null && text.equals(v.getText().toString());
        });
        // Reads the latest dialog again after the wait, which is the one that matched.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static WiFiSettings tunerWifi() {
        // The field is null while StubTuner has received no Wi-Fi settings.
        Object wifi = ReflectionHelpers.getField(StubTuner.get(), "wifi");
        return wifi != null ? (WiFiSettings) wifi : new WiFiSettings();
    }

    private static void setText(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void awaitEnabled(Preference preference) throws InterruptedException {
        await(preference::isEnabled);
    }

    /** Runs the main looper while the stand-in answers from its thread, until the condition holds (5 s). */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        EasySetupHost.await(condition, 5000);
    }
}
