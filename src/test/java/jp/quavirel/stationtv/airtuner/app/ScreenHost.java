package jp.quavirel.stationtv.airtuner.app;

import android.content.Intent;
import java.util.List;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferences;
import jp.quavirel.stationtv.common.ChannelListManager;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stubs.StubTuner;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

/** Shared setup of the TV screen tests: a tuner registered and scanned through easy setup, then the screen. */
final class ScreenHost {
    private ScreenHost() {
    }

    /** Runs easy setup (search, pair, store, scan) through the app's screens, then starts the app again. */
    static void registerAndScan() throws Exception {
        registerAndScan(() -> { });
    }

    /** As registerAndScan(), with the tuner's broadcast world changed by onAir before the scan. */
    static void registerAndScan(Runnable onAir) throws Exception {
        firstStart(onAir);
        // the app is started again: the TV screen is the first client of a fresh service
        ServiceMessenger.getInstance().unbindAll();
        ServiceMessenger.getInstance().clearContext();
        AppHost.stopServices();
        // The tuner's open sessions are dropped too, so the next service opens its own, as on a
        // fresh start.
        ReflectionHelpers.<List<?>>getField(StubTuner.get(), "sessions").clear();
        AppHost.install();
    }

    /** Easy setup alone, as on the first start: the service that it bound goes on for the TV screen. */
    static void firstStart(Runnable onAir) throws Exception {
        EasySetupHost.start();
        // onAir runs after easy setup starts but before the search and scan, so the channels it
        // adds are among those the scan finds.
        onAir.run();
        // the screen's singletons that AppHost.reset() leaves
        ReflectionHelpers.setStaticField(ReservationManager.class, "instance", null);
        SettingsPreferences.resultCode = 0;
        StationSettings.stop();
        ChannelListManager.clearInstance();
        Intent scan = EasySetupHost.searchAndPair(15000);
        EasySetupHost.open(EasySettingChannelScanActivity.class, scan);
        // the channels found, as the result screen ticks them, become the channel list
        EasySetupHost.open(EasySettingChannelScanResultActivity.class, EasySetupHost.awaitStarted(10000))
                .findViewById(R.id.scan_result_ok_button).performClick();
    }

    /** Opens the TV screen and waits until it shows a programme of the channel the service tuned. */
    static ActivityController<ATScreenActivity> openScreen() throws Exception {
        ActivityController<ATScreenActivity> screen = Robolectric.buildActivity(ATScreenActivity.class).setup();
        // Both must hold: a current channel alone can be set before the screen has the programme's
        // event info.
        EasySetupHost.await(() -> ChannelManager.getInstance().getCurrentChannel() != null
                && screen.get().currentEventInfo != null, 8000);
        return screen;
    }
}
