package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.StandInLink;
import jp.quavirel.stationtv.common.CopyLogEntry;
import jp.quavirel.stationtv.common.CopyLogEvent;
import jp.quavirel.stationtv.common.CopyLogManager;
import jp.quavirel.stationtv.common.PackageConstants;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.airtuner.app.AppHost;
import jp.quavirel.stationtv.airtuner.app.EasySetupHost;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.dbaccess.DbOperations;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio, subtitle and view settings; broadcaster mail, receiver messages, board, copy log. */
@RunWith(RobolectricTestRunner.class)
public class ViewingAndNoticesJobsTest {
    /**
     * The Robolectric application; preferences, string resources and database queries all go
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * connect() returns a reply message, and the tests expect its arg1 to be 0 before they open a
     * page that sends to the service.
     */
    private final StandInLink link = new StandInLink();
    /** What the app sent to the tuner service, in order (the service still gets each). */
    private final List<Message> sent = new ArrayList<>();
    /**
     * Controller of the settings activity opened last; a test that closes it itself must set it to
     * null so tearDown does not destroy it twice.
     */
    private ActivityController<SettingsPreferences> hub;

    @Before
    public void setUp() throws Exception {
        // Resets shared host state before install, so nothing carries over from an earlier test.
        AppHost.reset();
        // the app installed and signed; unbinding does not report a disconnection, as on Android
        AppHost.install();
    }

    @After
    public void tearDown() {
        // Null when the test opened no page, or when the test already closed the page and cleared
        // the field.
        if (hub != null) hub.pause().stop().destroy();
        link.close();
        AppHost.stopServices();
    }

    /**
     * Same store the pages write to, so assertions read back exactly what a listener saved.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    // ---- audio

    @Test
    public void audioPageSavesMultiAudioAndBilingualAndSendsThem() throws Exception {
        // Set before the page opens so that the page reads it; the stored "2" is shown as list
        // value "1".
        prefs().edit().putString("preference_key_multi_audio", "2").commit();
        // Connected first so that the change listeners have a service to send to.
        assertEquals(0, link.connect().arg1);
        AudioPrefsFragment page = (AudioPrefsFragment) openPage(AudioPrefsFragment.class);
        // stored 1-based, listed 0-based
        assertEquals("1", page.mMultiAudioPreference.getValue());
        // Recording starts after the page opens, so messages sent while the page loads are not
        // counted.
        recordSends();

        ListPreference multi = page.mMultiAudioPreference;
        // The listener returns true, so the framework keeps list value "2" while the page stores
        // "3".
        assertTrue(multi.getOnPreferenceChangeListener().onPreferenceChange(multi, "2"));
        assertEquals("3", prefs().getString("preference_key_multi_audio", null));
        assertEquals(multi.getEntries()[2], multi.getSummary());
        // The message carries the stored 1-based value, 3, not the list index 2.
        assertEquals(3, sentArg(7003));

        ListPreference bilingual = page.mAudioBilingualPreference;
        assertTrue(bilingual.getOnPreferenceChangeListener().onPreferenceChange(bilingual, "1"));
        assertEquals("1", prefs().getString("preference_key_audio_bilingual", null));
        // not playing a local source: the position is asked for first
        assertEquals(-1, sentArg(10004));
        // the service answers with the position; the page then sends every setting, the bilingual one too
        assertEquals(1, sentArg(7004));
    }

    @Test
    public void withUpdateMethod2AudioChangesAreOnlySaved() throws Exception {
        assertEquals(0, link.connect().arg1);
        AudioPrefsFragment page = (AudioPrefsFragment) openPage(AudioPrefsFragment.class);
        recordSends();
        // The update method is static device state; the finally block restores 0 even if a
        // listener throws, so later tests are unaffected.
        DeviceConfig.setUpdateMethod(2);
        try {
            // List index "1" is stored as "2"; the bilingual value "2" is stored unchanged, as "1"
            // was in the test above.
            page.mMultiAudioPreference.getOnPreferenceChangeListener().onPreferenceChange(page.mMultiAudioPreference, "1");
            page.mAudioBilingualPreference.getOnPreferenceChangeListener().onPreferenceChange(page.mAudioBilingualPreference, "2");
        } finally {
            DeviceConfig.setUpdateMethod(0);
        }
        assertEquals("2", prefs().getString("preference_key_multi_audio", null));
        assertEquals("2", prefs().getString("preference_key_audio_bilingual", null));
        // Runs any posted work first, so that a send queued by the listeners would show in sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
    }

    // ---- subtitle / superimposed text

    @Test
    public void subtitlePageSavesBothListsAndSendsTheModes() throws Exception {
        assertEquals(0, link.connect().arg1);
        SubtitleTextSuperPrefsFragment page =
                (SubtitleTextSuperPrefsFragment) openPage(SubtitleTextSuperPrefsFragment.class);
        recordSends();
        // The changed flag is static, so it is cleared here; otherwise the check below could pass
        // on an earlier test's change.
        SubtitleTextSuperPrefsFragment.ClearChangedFlag();

        ListPreference subtitle = page.mSubtitlePreference;
        assertTrue(subtitle.getOnPreferenceChangeListener().onPreferenceChange(subtitle, "1"));
        // The key is spelled as the page writes it.
        assertEquals("1", prefs().getString("preference_key_subtiley", null));
        assertEquals(subtitle.getEntries()[1], subtitle.getSummary());
        assertTrue(SubtitleTextSuperPrefsFragment.isChangedFlag());
        assertEquals(1, sentArg(7006));

        ListPreference text = page.mTextsuperPreference;
        assertTrue(text.getOnPreferenceChangeListener().onPreferenceChange(text, "2"));
        assertEquals("2", prefs().getString("preference_key_textsuper", null));
        assertEquals(2, sentArg(7008));
    }

    // ---- view settings

    @Test
    public void flickCardOptionIsKeptInTheAppsStore() {
        ViewSettingsFragment page = (ViewSettingsFragment) openPage(ViewSettingsFragment.class);
        CheckBoxPreference flick = page.flickCardViewPreference_;
        // A fresh preference store has no value, so the box starts unchecked.
        assertFalse(flick.isChecked());

        // the page keeps the value itself: the framework is told not to
        assertFalse(flick.getOnPreferenceChangeListener().onPreferenceChange(flick, Boolean.TRUE));
        assertTrue(flick.isChecked());
        assertTrue(prefs().getBoolean("preference_key_flick_card_view", false));
        // Closes and forgets the page, so the reopened page must read the flag back from the
        // preferences.
        hub.pause().stop().destroy();
        hub = null;
        assertTrue(((ViewSettingsFragment) openPage(ViewSettingsFragment.class)).flickCardViewPreference_.isChecked());
    }

    // ---- notices

    @Test
    public void mailAndReceiverMessagesFromTheTunerAreListed() throws Exception {
        // The pages query the tables through the stored provider URI, so it must be in place
        // before any list opens.
        connectAndStoreProviderUri();
        // each page reads its table once: it opens when the service has stored the tuner's list
        await(() -> !DbOperations.query2(app, "mail", new String[] {"title"}, null, null).isEmpty());
        ListView mail = listOf(openPage(StationNotificationFragment.class));
        await(() -> mail.getAdapter() != null && mail.getAdapter().getCount() == 1);
        // A title longer than 20 characters is listed as its first 20 characters followed by
        // "...".
        assertEquals("放送局からのお知らせ：番組表の変更があります。".substring(0, 20) + "...", rowText(mail));
        // The mail page is closed here; the next openPage call stores its own controller in hub.
        hub.pause().stop().destroy();

        await(() -> !DbOperations.query2(app, "message", new String[] {"title"}, null, null).isEmpty());
        ListView messages = listOf(openPage(ReceiverNotificationFragment.class));
        await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertTrue(rowText(messages).startsWith("受信機のソフトウェア"));
    }

    @Test
    public void boardCountIsShownOnReceive() {
        Fragment board = openPage(BoardFragment.class);
        board.getView().findViewById(R.id.button_receive).performClick();
        // The receive button answers with a toast; the test expects the zero-count label.
        assertEquals(app.getString(R.string.label_board_count_0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLogListsWhatTheLogHolds() {
        // Two events are added, so the list should hold two rows, and row 1 should be the second
        // event added.
        CopyLogManager.addCopyLog(app, CopyLogEvent.Start);
        CopyLogManager.addCopyLog(app, CopyLogEvent.SuccessComplete);
        Fragment page = openPage(CopyLogFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.copy_log_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(app.getString(CopyLogEntry.messageIds.get(CopyLogEvent.SuccessComplete)),
                ((TextView) row.findViewById(R.id.text_view_title)).getText().toString());
        // With entries listed, the copy-to-clipboard button is expected to be enabled.
        assertTrue(page.getView().findViewById(R.id.button_copy_clipboard).isEnabled());
    }

    // ---- helpers

    /** Opens the settings as the list screens do, then taps the header of the page. */
    private Fragment openPage(Class<? extends Fragment> page) {
        // The controller is kept in hub so that tearDown, or the test itself, can close the page.
        hub = SettingsPages.open(page);
        return SettingsPages.shown(hub);
    }

    /** Connects, then asks for the provider URI and stores it as the easy setup does. */
    private void connectAndStoreProviderUri() throws Exception {
        assertEquals(0, link.connect().arg1);
        ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1000, 0, 0, null, null, (Parcelable) null);
        app.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE).edit().putString(
                "ContentProviderUriKey", "content://" + link.await(1000).getData().getString("String")).commit();
    }

    private static ListView listOf(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.notificationListView);
    }

    private static String rowText(ListView list) {
        // Builds row 0 directly from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.text_view_title)).getText().toString();
    }

    /** From now on every message to the service is also kept in sent. */
    private void recordSends() {
        // Reads the private messenger field of the singleton; it is replaced below by one whose
        // handler records each message and then forwards it.
        Messenger service = ReflectionHelpers.getField(ServiceMessenger.getInstance(), "serviceMessenger");
        Handler recorder = new Handler(Looper.getMainLooper(), m -> {
            // Two separate copies are made, because the Looper recycles m after dispatch and the
            // message forwarded to the service must be a different object from the one kept in
            // sent.
            sent.add(Message.obtain(m));
            try {
                service.send(Message.obtain(m));
            } catch (RemoteException e) {
                // Turns a failed forward into a test failure instead of dropping the message.
                throw new AssertionError(e);
            }
            // Returning true marks the message handled, so the Handler's own handleMessage does
            // not run.
            return true;
        });
        ReflectionHelpers.setField(ServiceMessenger.getInstance(), "serviceMessenger", new Messenger(recorder));
    }

    /** The arg1 of the last message with the code the app sent (waits for it 5 s at most). */
    private int sentArg(int what) throws InterruptedException {
        // First waits until at least one message with this code exists, then scans backwards so
        // the latest one wins; for example, 7003 sent with 1 and then 3 gives 3.
        await(() -> sent.stream().anyMatch(m -> m.what == what));
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).what == what) return sent.get(i).arg1;
        }
        // Reached only if the wait ended without a matching message.
        throw new AssertionError();
    }

    /** Runs the main looper while the app's other threads work, until the condition holds (5 s). */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Passes the condition on with a 5000 ms limit.
        EasySetupHost.await(condition, 5000);
    }
}
