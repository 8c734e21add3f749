/*
 * Robolectric tests that drive ATScreenActivity against the StubTuner singleton. setUp registers
 * and scans through ScreenHost, opens the screen, and keeps its controller so tests can pause,
 * resume or restart it. Each test makes a UI action, then polls with EasySetupHost.await until
 * three things agree: the tuner's recorded state (read by reflection from StubTuner fields), the
 * ChannelManager singleton, and the views the screen shows. Shared helpers find the dialog
 * fragment tagged "StationTV" and the first ListView with rows in a view tree. tearDown stops the
 * services through AppHost after every test.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Looper;
import java.time.Duration;
import java.util.List;
import jp.co.quavirel.AirTunerService.ChannelInfo;
import jp.co.quavirel.AirTunerService.EventInfo;
import jp.co.quavirel.AirTunerService.NotifyInformation;
import jp.quavirel.stationtv.airtuner.app.settings.AudioPrefsFragment;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPages;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferences;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ProgramEvent;
import jp.quavirel.stubs.StubTuner;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4 (watch live TV, its audio/subtitle options, the output checks), 5 (auto message) and 9
 * (record now / stop) on ATScreenActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    /**
     * Listed in the order the flick card, the channel list and ChannelManager.getChannelsByType(0)
     * give them: positions 0, 1 and 2 hold CH1, CH2 and CH4, which the click and next/previous
     * tests below rely on.
     */
    private static final String CH1 = "TR7FE07FE0_0400", CH2 = "TR7FE17FE1_0408", CH4 = "TR7FE27FE2_0410";
    /** A second service on CH4's physical channel 041: two stations reached on one remote key number. */
    private static final String TWIN = "TR7FE37FE3_0418", TWIN_NAME = "テスト放送プラス";
    /**
     * Kept so tests can drive the lifecycle (pause, stop, restart, resume); screen is the activity
     * it built in setUp.
     */
    private ActivityController<ATScreenActivity> controller;
    private ATScreenActivity screen;
    /**
     * Lets setUp choose the tuner's contents from the name of the test about to run.
     */
    @Rule
    public final TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        // Only tests whose method name starts with "twoServices" get the extra service on CH4's
        // physical channel; every other test passes a hook that does nothing.
        ScreenHost.registerAndScan(test.getMethodName().startsWith("twoServices") ? ScreenJobsTest::putTwinOnAir : () -> { });
        controller = ScreenHost.openScreen();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so a tuner left running does not carry over into
        // the next test.
        AppHost.stopServices();
    }

    /**
     * Builds a second ChannelInfo that copies CH4's broadcast type, channel number, physical
     * channel, frequency and device URI but has its own id, service, network and TS ids and name,
     * then appends it to the StubTuner "onAir" list through the field reference.
     */
    private static void putTwinOnAir() {
        ChannelInfo ch4 = ReflectionHelpers.callInstanceMethod(StubTuner.get(), "channel",
                ClassParameter.from(String.class, CH4));
        ChannelInfo twin = new ChannelInfo();
        twin.setId(TWIN);
        twin.setBroadcastType(ch4.getBroadcastType());
        twin.setServiceId(0x418);
        twin.setNetworkId(0x7FE3);
        twin.setTsId(0x7FE3);
        twin.setServiceType(1);
        twin.setServiceName(TWIN_NAME);
        // The shared channel number is what makes one typed number match two services and bring up
        // the branch dialog.
        twin.setChannelNumber(ch4.getChannelNumber());
        twin.setPhysicalChannelNumber(ch4.getPhysicalChannelNumber());
        twin.setPhysicalFrequency(ch4.getPhysicalFrequency());
        twin.setUPnPdeviceURI(ch4.getUPnPdeviceURI());
        ReflectionHelpers.<List<ChannelInfo>>getField(StubTuner.get(), "onAir").add(twin);
    }

    /** The title of the programme the stand-in broadcasts now on the channel. */
    private static String onNow(String channelId) {
        ChannelInfo ch = ReflectionHelpers.callInstanceMethod(StubTuner.get(), "channel",
                ClassParameter.from(String.class, channelId));
        // Event times are in seconds, hence the division of the millisecond clock; e is
        // dereferenced without a check, so a channel with no event at this moment fails the
        // calling test with an exception.
        EventInfo e = ReflectionHelpers.callInstanceMethod(StubTuner.get(), "eventAt",
                ClassParameter.from(ChannelInfo.class, ch),
                ClassParameter.from(long.class, System.currentTimeMillis() / 1000));
        return e.getTitle();
    }

    private String programmeShown() {
        // Reads the programme title from the action bar's custom view, which must already be
        // inflated.
        return ((TextView) screen.getActionBar().getCustomView().findViewById(R.id.action_bar_program_name_text))
                .getText().toString();
    }

    private String tunerChannel() {
        ChannelInfo last = ReflectionHelpers.getField(StubTuner.get(), "lastChannel");
        // Null until the tuner has tuned a channel, or after a test clears the field.
        return last == null ? null : last.getId();
    }

    /** Waits until the tuner and the screen are on the channel and the screen shows its programme. */
    private void awaitTuned(String channelId) throws Exception {
        // All three checks must hold at the same poll: the tuner's last channel, ChannelManager's
        // current channel, and a shown title equal to the tuner's current programme. A tuner that
        // is already switched but a screen that is not yet updated keeps the wait going, up to 5
        // s.
        EasySetupHost.await(() -> channelId.equals(tunerChannel())
                && channelId.equals(ChannelManager.getInstance().getCurrentChannel().getChannelId())
                && onNow(channelId).equals(programmeShown()), 5000);
    }

    /** The first list in the view tree that has rows. */
    private static ListView findList(View view) {
        // Pre-order depth-first search. A ListView with no adapter or zero rows is passed over,
        // and its own children are searched because it is a ViewGroup. Returns null when nothing
        // in the tree matches.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 0) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private AlertDialog dialog() {
        DialogFragment f = (DialogFragment) screen.getFragmentManager().findFragmentByTag("StationTV");
        // Null when no fragment has the tag; a tagged dialog that is not an AlertDialog throws
        // ClassCastException.
        return f == null ? null : (AlertDialog) f.getDialog();
    }

    @Test
    public void screenOpensOnTheFirstChannelAndShowsItsProgramme() throws Exception {
        awaitTuned(CH1);
    }

    @Test
    public void flickCardChangesTheChannel() throws Exception {
        GridView grid = screen.findViewById(R.id.screen_flick_card).findViewById(R.id.flick_card_grid);
        // Three cards, one for each channel; position 1 is CH2, passed with a null view.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        awaitTuned(CH2);
    }

    @Test
    public void channelListDialogChangesTheChannel() throws Exception {
        screen.getActionBar().getCustomView().findViewById(R.id.action_bar_channel_list_button).performClick();
        // The dialog fragment and its Dialog appear asynchronously, so the list is only searched
        // once both exist, each wait up to 2 s.
        EasySetupHost.await(() -> screen.channelListDialog != null && screen.channelListDialog.getDialog() != null, 2000);
        ListView list = EasySetupHost.await(() -> findList(screen.channelListDialog.getDialog().getWindow().getDecorView()), 2000);
        // Row 2 is the third channel, CH4.
        list.performItemClick(null, 2, 2);
        awaitTuned(CH4);
    }

    private void typeChannelNumber(String digits) throws Exception {
        screen.getActionBar().getCustomView().findViewById(R.id.action_bar_channel_number_button).performClick();
        EasySetupHost.await(() -> dialog() != null, 2000);
        ATScreenActivity.ThreeNumberChDialog input =
                (ATScreenActivity.ThreeNumberChDialog) screen.getFragmentManager().findFragmentByTag("StationTV");
        // Writes the digits straight into the dialog's field, bypassing key events.
        input.mEditText.setText(digits);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends on any of three outcomes: the fragment was removed, it was detached, or a
        // toast appeared for rejected input. An old toast would end the wait at once, which is why
        // the caller resets ShadowToast between inputs.
        EasySetupHost.await(() -> screen.getFragmentManager().findFragmentByTag("StationTV") == null
                || !input.isAdded() || ShadowToast.getLatestToast() != null, 2000);
    }

    private void awaitDialog(Class<?> type) throws Exception {
        // Checks the fragment's type, not just the shared tag, so a different dialog already
        // showing under "StationTV" does not end the 3 s wait.
        EasySetupHost.await(() -> type.isInstance(screen.getFragmentManager().findFragmentByTag("StationTV")), 3000);
    }

    @Test
    public void twoServicesOnOneNumberAreOfferedInTheBranchDialogAndThePickedOneIsTuned() throws Exception {
        // "041" matches both CH4 and the twin, so the screen asks which one to tune instead of
        // tuning.
        typeChannelNumber("041");
        awaitDialog(ATScreenActivity.BranchDialog.class);
        ListView rows = EasySetupHost.await(() -> dialog() == null ? null : findList(dialog().getWindow().getDecorView()), 2000);
        assertEquals(2, rows.getCount());
        // Row 1 holds the twin, labelled with the three-digit number, a space and its service
        // name.
        assertEquals("041 " + TWIN_NAME, rows.getItemAtPosition(1));
        rows.performItemClick(null, 1, 1);
        // Only the tuner is checked here; ChannelManager is not asked to follow the twin.
        EasySetupHost.await(() -> TWIN.equals(tunerChannel()), 5000);
    }

    @Test
    public void threeDigitInputTunesTheNumberedServiceAndAnswersAnUnknownOrShortNumber() throws Exception {
        typeChannelNumber("021");
        awaitTuned(CH2);

        // No service has 999, so the not-found toast appears and nothing is tuned.
        typeChannelNumber("999");
        assertEquals(screen.getString(R.string.message_channel_not_find_error), ShadowToast.getTextOfLatestToast());
        // Clears the previous toast; otherwise the wait in typeChannelNumber and the next
        // assertion would see the not-found message again.
        ShadowToast.reset();
        // Two digits are rejected as too short before any lookup, and the tuner stays on CH2.
        typeChannelNumber("12");
        assertEquals(screen.getString(R.string.error_three_digital_number), ShadowToast.getTextOfLatestToast());
        assertEquals(CH2, tunerChannel());
    }

    @Test
    public void autoMessageFromTheTunerShowsInTheMessageView() throws Exception {
        ATAutoMessageView view = screen.findViewById(R.id.automessage_view);
        List<?> lines = EasySetupHost.await(() -> {
            // "lines" is a private field of the view; it is null or empty until the tuner's
            // message has been received and laid out.
            List<?> l = ReflectionHelpers.getField(view, "lines");
            return l == null || l.isEmpty() ? null : l;
        }, 5000);
        assertEquals("この番組は字幕放送です。", String.valueOf(lines.get(0)));
    }

    @Test
    public void recordNowCreatesADirectRecordingAndStopDeletesIt() throws Exception {
        // The same list object the tuner changes, so its size can be watched as recordings start
        // and stop.
        List<?> reservations = ReflectionHelpers.getField(StubTuner.get(), "reservations");
        screen.findViewById(R.id.record_button).performClick();
        EasySetupHost.await(() -> dialog() != null, 2000);
        // Row 0 of the record dialog starts recording the current programme now. The wait then
        // needs both the tuner's reservation and ReservationManager's recording flag.
        findList(dialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        EasySetupHost.await(() -> reservations.size() == 1 && ReservationManager.isRecording(), 5000);

        // A second press while recording opens a confirmation whose positive button stops the
        // recording and deletes the reservation.
        screen.findViewById(R.id.record_button).performClick();
        EasySetupHost.await(() -> dialog() != null, 2000);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EasySetupHost.await(() -> reservations.isEmpty(), 5000);
    }

    @Test
    public void recordNextProgrammeCannotBeChosenWhenThereIsNone() throws Exception {
        // currentEventInfo is filled from the tuner's reply, so the test waits for it before
        // changing it.
        EasySetupHost.await(() -> screen.currentEventInfo != null, 5000);
        // A next event id of 0 means there is no following programme. The record dialog's row 1
        // must then be disabled in its adapter.
        screen.currentEventInfo.SetNextEventId(0);
        screen.findViewById(R.id.record_button).performClick();
        EasySetupHost.await(() -> dialog() != null, 2000);
        assertFalse(findList(dialog().getWindow().getDecorView()).getAdapter().isEnabled(1));
    }

    @Test
    public void afterThirtySecondsAwayTheTunerStopsAndComingBackStartsItAgain() throws Exception {
        awaitTuned(CH1);
        controller.pause();
        // 31 s of simulated main-looper time, one second past the thirty-second limit, with the
        // screen paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(false, StationSettings.isRunning());
        // the stopped tuner has no channel on; coming back tunes it again
        ReflectionHelpers.setField(StubTuner.get(), "lastChannel", null);
        controller.resume();
        EasySetupHost.await(() -> CH1.equals(tunerChannel()), 5000);
    }

    @Test
    public void muteSilencesTheSoundAndASecondTapBringsItBack() throws Exception {
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 with flag 0, so no UI is shown; refresh() makes the controller read this level
        // before mute is tapped.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ATControllerView osd = screen.findViewById(R.id.screen_volume_controller);
        osd.refresh(); // the volume controller as it is shown
        View mute = osd.findViewById(R.id.volumeosd_mute_image);
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(screen.getColor(R.color.volume_osd_mute_bar_on_color),
                ((ColorDrawable) osd.findViewById(R.id.volumeosd_mute_view).getBackground()).getColor());
        mute.performClick();
        // The second tap restores the level saved before muting, 7, not some default.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void channelLookupByNumberAndTypeAndNextPreviousWrap() {
        ChannelManager channels = ChannelManager.getInstance();
        List<ChannelItem> tr = channels.getChannelsByType(0);
        // Type 0 holds the three channels registered in setUp; type 1 has none, so the same number
        // finds nothing there.
        assertEquals(3, tr.size());
        assertEquals(CH2, channels.findChannel(0, 1032).getChannelId());
        assertNull(channels.findChannel(1, 1032));
        assertEquals(CH1, channels.getCurrentChannel().getChannelId());
        // getNextChannel does not move the current channel: the following getPreviousChannel still
        // starts from CH1 and wraps back to the last entry, CH4.
        assertEquals(CH2, channels.getNextChannel().getChannelId());
        assertEquals(CH4, channels.getPreviousChannel().getChannelId());
        // Selecting the last entry, CH4, makes next wrap around to the first, CH1.
        channels.selectChannel(tr.get(2));
        assertEquals(CH1, channels.getNextChannel().getChannelId());
        assertTrue(tr.get(2).isSelected());
    }

    /** Audio stream, dual-mono side, subtitles and text super as the tuner plays them. */
    private static String played() {
        StubTuner t = StubTuner.get();
        // The four values joined by single spaces, for example "1 PLAY_LL 0 0" as the tuner
        // starts.
        return ReflectionHelpers.getField(t, "audioEs") + " " + ReflectionHelpers.getField(t, "dualMono") + " "
                + ReflectionHelpers.getField(t, "subtitle") + " " + ReflectionHelpers.getField(t, "textSuper");
    }

    @Test
    public void audioAndSubtitleSettingsReachTheTunerOnStartAndAfterTheSettingsScreen() throws Exception {
        // The initial state, before any setting is changed: audio stream 1, PLAY_LL, subtitles 0,
        // text super 0.
        EasySetupHost.await(() -> "1 PLAY_LL 0 0".equals(played()), 3000);
        PreferenceNames.saveString(screen, "preference_key_multi_audio", "2");
        PreferenceNames.saveString(screen, "preference_key_audio_bilingual", "1");
        PreferenceNames.saveString(screen, "preference_key_subtiley", "1");
        PreferenceNames.saveString(screen, "preference_key_textsuper", "1");
        // Opens the settings, then hands the screen a result with code 0 and no data, as if the
        // settings page had been closed. The screen then reads the saved values and sends them to
        // the tuner, giving "2 PLAY_RR 1 1".
        shadowOf(screen).clickMenuItem(R.id.setting_item);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(settings, 0, null);
        EasySetupHost.await(() -> "2 PLAY_RR 1 1".equals(played()), 3000);
    }

    @Test
    public void aSecondDisplayStopsTheTvWithTheHdmiDialogAndChannelChangesAreRefused() throws Exception {
        awaitTuned(CH1);
        // A second display makes the screen stop the TV and show the HDMI dialog.
        ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        awaitDialog(ATScreenActivity.HDMIConnectedErrorDialog.class);
        GridView grid = screen.findViewById(R.id.screen_flick_card).findViewById(R.id.flick_card_grid);
        // A channel change while stopped is refused with the busy toast, and the tuner stays on
        // CH1.
        grid.performItemClick(null, 1, 1);
        EasySetupHost.await(() -> screen.getString(R.string.label_airtuner_busy).equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals(CH1, tunerChannel());
    }

    @Test
    public void usbAudioAndACertificateErrorEachStopTheTvWithTheirDialog() throws Exception {
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "0001";
            }
        };
        // UsbDevice is built through its non-public constructor by reflection. The type list must
        // match that constructor exactly on the SDK the test runs against, or callConstructor
        // fails; the fourth value gives the device the audio class.
        UsbDevice speaker = ReflectionHelpers.callConstructor(UsbDevice.class, ClassParameter.fromComponentLists(
                new Class<?>[] {String.class, int.class, int.class, int.class, int.class, int.class, String.class,
                        String.class, String.class, UsbConfiguration[].class, IUsbSerialReader.class, boolean.class,
                        boolean.class, boolean.class, boolean.class, boolean.class},
                new Object[] {"/dev/bus/usb/001/002", 0x0d8c, 0x0014, UsbConstants.USB_CLASS_AUDIO, 0, 0, "maker",
                        "USB speaker", "1.0", new UsbConfiguration[0], serial, true, false, false, false, false}));
        // Adds the device with permission granted; the attach broadcast that follows lets the
        // screen find it and show the USB audio dialog.
        shadowOf((UsbManager) EasySetupHost.app().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(speaker, true);
        EasySetupHost.app().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        awaitDialog(ATScreenActivity.UsbAudioConnectedErrorDialog.class);

        // the box reports that its certificate failed, as the engine's information callback
        NotifyInformation cert = new NotifyInformation();
        cert.setInfoDescript(NotifyInformation.NotifyDescriptT.YBB_CERT_ERROR);
        cert.setIsOccurred(NotifyInformation.isOccurredT.OCCURRED);
        // Calls StubTuner's "broadcast" by reflection, naming the client callback and passing the
        // NotifyInformation as its one argument, so the screen receives the certificate error as
        // if the tuner sent it.
        ReflectionHelpers.callInstanceMethod(StubTuner.get(), "broadcast",
                ClassParameter.from(String.class, "doNotifyInfomationCallBack"),
                ClassParameter.from(ClassParameter[].class, new ClassParameter<?>[] {ClassParameter.from(NotifyInformation.class, cert)}));
        awaitDialog(ATScreenActivity.YbbCertErrorDialog.class);
    }

    /** Back from a settings page, the screen takes the service's replies again: the programme detail shows the programme on air. */
    @Test
    public void programmeDetailAfterASettingsPageShowsTheProgrammeOnAir() throws Exception {
        awaitTuned(CH1);
        // The screen is stopped while a settings page opens and is destroyed, then restarted,
        // following the same lifecycle order as a real visit to settings.
        controller.pause().stop();
        ActivityController<SettingsPreferences> settings = SettingsPages.open(AudioPrefsFragment.class);
        AppHost.settle();
        settings.pause().stop().destroy();
        controller.restart().resume();
        AppHost.settle();

        screen.getActionBar().getCustomView().findViewById(R.id.action_bar_program_name_text).performClick();
        awaitDialog(ATProgramDetailDialog.class);
        TextView title = dialog().findViewById(R.id.title_text);
        // The title may first show stale text; the test polls until it matches the programme on
        // CH1 now.
        EasySetupHost.await(() -> onNow(CH1).equals(title.getText().toString()), 3000);
    }

    /** The split bar's recordings panel lists the tuner's recordings once the service has taken them (9008); a tap plays one. */
    @Test
    public void recordingsPanelListsTheTunersRecordingsAndATapPlaysOne() throws Exception {
        // A reference to the tuner's recordings list, whose size the panel must reach.
        List<?> onTuner = ReflectionHelpers.getField(StubTuner.get(), "recordings");
        // The button reacts to touch events, so a bare ACTION_UP with all times and coordinates 0
        // is sent instead of a click.
        screen.findViewById(R.id.buttonrecordlist).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The panel is a private field of the split bar, read by reflection.
        View panel = ReflectionHelpers.getField(screen.findViewById(R.id.screen_split_bar), "recContentListView");
        ListView rows = panel.findViewById(R.id.listview01);
        EasySetupHost.await(() -> panel.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == onTuner.size(), 5000);
        // Row 1 requires at least two recordings on the tuner; its object id must become the
        // tuner's "playing" value after the tap.
        String id = ((ContentItem) rows.getAdapter().getItem(1)).getObjectId();
        rows.performItemClick(null, 1, 1);
        EasySetupHost.await(() -> id.equals(ReflectionHelpers.getField(StubTuner.get(), "playing")), 5000);
    }

    /** A page chosen in the bookmark list opens in the web panel. */
    @Test
    public void aChosenBookmarkOpensInTheWebPanel() throws Exception {
        String url = "http://127.0.0.1/news.html";
        // Stores bookmark slot 0, the row the list shows first.
        PreferenceNames.saveString(screen, "preference_key_favorite_page_title0", "ニュース");
        PreferenceNames.saveString(screen, "preference_key_favorite_page_url0", url);
        // on Wi-Fi with a gateway; without one the web panel shows its error page
        DhcpInfo wifi = new DhcpInfo();
        // Any non-zero gateway means connected for the web panel.
        wifi.gateway = 0x0100a8c0;
        shadowOf((WifiManager) screen.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(wifi);
        screen.startActivityForResult(new Intent(screen, ATFavoritePageListActivity.class), 1);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The list activity is built from the intent the screen sent, and row 0 is tapped. Its
        // result code and intent are then fed back to the screen, finishing the round trip with
        // request code 1.
        ATFavoritePageListActivity list = Robolectric.buildActivity(ATFavoritePageListActivity.class, request).setup().get();
        list.listView.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The card view setting (large cards, which a large screen has) changes the flick cards when the settings close. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void cardViewSettingChangesTheFlickCardsWhenTheSettingsClose() throws Exception {
        GridView grid = screen.findViewById(R.id.screen_flick_card).findViewById(R.id.flick_card_grid);
        // Small cards are the default, even on the xlarge landscape configuration set for this
        // test.
        assertEquals(ProgramCardAdapter.class, grid.getAdapter().getClass());
        screen.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("preference_key_flick_card_view", true).commit();
        shadowOf(screen).clickMenuItem(R.id.setting_item);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 0, null);
        // The grid is looked up again after the settings close, in case the screen replaced the
        // view or its adapter.
        grid = screen.findViewById(R.id.screen_flick_card).findViewById(R.id.flick_card_grid);
        assertEquals(LargeProgramCardAdapter.class, grid.getAdapter().getClass());
    }

    /** From the first start, no EPG scan run: the split bar's programme list asks for the channel's schedule (5002) and lists what is on now first. */
    @Test
    public void programmeListShowsTheTunedChannelsProgrammes() throws Exception {
        awaitTuned(CH1);
        screen.findViewById(R.id.buttonprogramlist).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View panel = ReflectionHelpers.getField(screen.findViewById(R.id.screen_split_bar), "programListView");
        ListView rows = panel.findViewById(R.id.listview01);
        EasySetupHost.await(() -> panel.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 0, 5000);
        // Row 0 must be the programme on air now, the same title the tuner reports for this
        // moment.
        assertEquals(onNow(CH1), ((ProgramEvent) rows.getAdapter().getItem(0)).getTitle());
    }

    /** From the first start, no EPG scan run: the guide asks for the schedule of its channels and shows it. */
    @Test
    public void firstStartGuideAsksForTheScheduleItShows() throws Exception {
        // the tuned channel's own schedule fetch (5002) has ended: the guide's fetch is not refused
        EasySetupHost.await(() -> !EventListManager.getInstance().getEvents().isEmpty(), 5000);
        // programPanel is read after the guide button is clicked. The wait needs a completed load,
        // exactly three columns, and every column with at least one programme.
        screen.getActionBar().getCustomView().findViewById(R.id.action_bar_guide_button).performClick();
        ProgramListView guide = screen.programPanel;
        EasySetupHost.await(() -> {
            if (!guide.loadCompleted || guide.tdChannelList.size() != 3) return false;
            for (Object column : guide.tdChannelList) {
                if (((ProgramListState) column).itemsByKey.isEmpty()) return false;
            }
            return true;
        }, 5000);
    }
}
