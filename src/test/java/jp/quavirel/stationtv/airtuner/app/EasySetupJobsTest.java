package jp.quavirel.stationtv.airtuner.app;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import jp.quavirel.stubs.StubTuner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 of the app: launch routing, easy setup (search, connect, pair, store), channel scan. */
@RunWith(RobolectricTestRunner.class)
public class EasySetupJobsTest {
    /**
     * Wall-clock limit, in milliseconds, given to EasySetupHost.await for search and pairing,
     * which run partly on the services' own threads.
     */
    private static final long SEARCH_MS = 15000;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a freshly reset app and newly installed services, whatever an
        // earlier test left in static fields.
        EasySetupHost.start();
    }

    @After
    public void tearDown() {
        // Stops the services install() created, so their threads do not carry on into the next
        // test.
        AppHost.stopServices();
    }

    private static Class<?> launch() {
        // ATFirstActivity only routes; the answer is the class of the activity it started, or null
        // when it started none or gave an intent with no component.
        Robolectric.buildActivity(ATFirstActivity.class).setup();
        Intent next = shadowOf(EasySetupHost.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String guideText(EasySettingDeviceSearchActivity activity) {
        return ((TextView) activity.findViewById(R.id.easy_setting_guide_text)).getText().toString();
    }

    /** Runs the easy setup from its start to the channel scan it opens (declining a firmware update). */
    private static Intent runEasySetup() throws Exception {
        // searchAndPair declines any firmware update offer, so the next started activity must be
        // the channel scan, or the assertion fails.
        Intent next = EasySetupHost.searchAndPair(SEARCH_MS);
        assertEquals(EasySettingChannelScanActivity.class, classOf(next));
        return next;
    }

    @Test
    public void launchOpensEasySetupUntilATunerIsRegisteredAndScanned() {
        assertEquals(EasySettingDeviceSearchActivity.class, launch());

        // A stored device URL and UDN alone do not end easy setup: with ChannelScanKey still true,
        // launch goes back to the search screen; only after it is set to false does the TV screen
        // open.
        EasySetupHost.tunerPrefs().edit().putString("DeviceUrlKey", "http://127.0.0.1:49152/")
                .putString("DeviceUdnKey", "uuid:x").commit();
        EasySetupHost.commonPrefs().edit().putBoolean("FirstKey", true).putBoolean("ChannelScanKey", true).commit();
        assertEquals(EasySettingDeviceSearchActivity.class, launch());

        EasySetupHost.commonPrefs().edit().putBoolean("ChannelScanKey", false).commit();
        assertEquals(ATScreenActivity.class, launch());
    }

    @Test
    public void easySetupFindsPairsAndStoresTheTuner() throws Exception {
        runEasySetup();

        assertEquals("http://127.0.0.1:49152/", EasySetupHost.tunerPrefs().getString("DeviceUrlKey", null));
        assertEquals("uuid:5f3c0a10-0000-4000-8000-00000000a001", EasySetupHost.tunerPrefs().getString("DeviceUdnKey", null));
        assertEquals("SN0000000001", EasySetupHost.tunerPrefs().getString("DeviceSerialNumberKey", null));
        assertEquals("POE-BR100-YB1", EasySetupHost.tunerPrefs().getString("DeviceModelNameKey", null));
        String key = EasySetupHost.tunerPrefs().getString("preference_key_pairing_key", null);
        assertNotNull(key);
        assertTrue(ReflectionHelpers.<List<String>>getField(StubTuner.get(), "pairingKeys").contains(key));
        assertTrue(EasySetupHost.commonPrefs().getBoolean("FirstKey", false));
    }

    @Test
    public void channelScanShowsProgressWritesChannelsAndTheNextStartOpensTv() throws Exception {
        Intent scanIntent = runEasySetup();
        EasySettingChannelScanActivity scan = EasySetupHost.open(EasySettingChannelScanActivity.class, scanIntent);
        TextView progress = scan.findViewById(R.id.channel_scanning_progress_text);
        // Progress text is sampled on every poll into a set, because values in between can pass
        // unseen; the test needs 0% seen at some point and 100% as the final text.
        Set<String> shown = new HashSet<>();
        Intent next = EasySetupHost.await(() -> {
            shown.add(progress.getText().toString());
            return shadowOf(EasySetupHost.app()).getNextStartedActivity();
        }, 10000);
        assertTrue(shown.contains(scan.getString(R.string.label_channel_scanning_progress, 0)));
        assertEquals(scan.getString(R.string.label_channel_scanning_progress, 100), progress.getText().toString());
        assertEquals(EasySettingChannelScanResultActivity.class, classOf(next));
        // the channels found are in the channel table the provider serves
        String provider = EasySetupHost.commonPrefs().getString("ContentProviderUriKey", null);
        // The provider's base URI is read from the stored preferences, and the query for
        // broadcastType = 0 must return the same 3 channels that the result list shows.
        try (Cursor c = EasySetupHost.app().getContentResolver().query(Uri.parse(provider + "channel"),
                null, "broadcastType = 0", null, null)) {
            assertEquals(3, c.getCount());
        }
        EasySettingChannelScanResultActivity result = EasySetupHost.open(EasySettingChannelScanResultActivity.class, next);
        ListView list = result.findViewById(R.id.scan_result_list);
        assertEquals(3, list.getAdapter().getCount());

        // Pressing OK opens the TV screen at once, and a fresh launch routes there as well, which
        // proves the scan state was saved.
        result.findViewById(R.id.scan_result_ok_button).performClick();
        assertEquals(ATScreenActivity.class, classOf(shadowOf(EasySetupHost.app()).getNextStartedActivity()));
        assertEquals(ATScreenActivity.class, launch());
    }

    @Test
    public void noTunerAnsweringInTheSearchTimeShowsNotFoundAndRetrySearchesAgain() throws Exception {
        EasySettingDeviceSearchActivity search = EasySetupHost.open(EasySettingDeviceSearchActivity.class, null);
        // the app's own search time runs out before the search service answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(search.getString(R.string.label_searching_not_find), guideText(search));
        View retry = search.findViewById(R.id.easy_setting_retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retry must switch the guide back to "searching", and the later search must still store a
        // device UDN within SEARCH_MS.
        retry.performClick();
        assertEquals(search.getString(R.string.label_easy_setting_searching), guideText(search));
        EasySetupHost.await(() -> EasySetupHost.tunerPrefs().getString("DeviceUdnKey", null), SEARCH_MS);
    }

    @Test
    public void pairingWithAKeyTheTunerDoesNotKnowFailsWithItsError() throws Exception {
        EasySetupHost.tunerPrefs().edit().putString("preference_key_pairing_key", "00112233445566778899AABBCCDDEEFF")
                .putString("preference_key_xmmp_account_password", "pw").commit();
        EasySettingDeviceSearchActivity search = EasySetupHost.open(EasySettingDeviceSearchActivity.class, null);
        String error = search.getString(R.string.label_easy_setting_pairing_error);
        EasySetupHost.await(() -> error.equals(guideText(search)), SEARCH_MS);
        assertEquals(View.VISIBLE, search.findViewById(R.id.easy_setting_retry_button).getVisibility());
    }

    /** Easy setup run again while the service still holds the first run's client: each client gets its own reply. */
    @Test
    public void easySetupRunAgainWhileTheServiceLivesReachesTheScan() throws Exception {
        // The second run starts while the first run's services are still bound, since tearDown
        // runs only after the test.
        runEasySetup();
        runEasySetup();
        assertEquals("http://127.0.0.1:49152/", EasySetupHost.tunerPrefs().getString("DeviceUrlKey", null));
    }
}
