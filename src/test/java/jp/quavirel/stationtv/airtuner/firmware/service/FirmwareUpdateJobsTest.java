package jp.quavirel.stationtv.airtuner.firmware.service;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import java.net.BindException;
import jp.quavirel.stationtv.airtuner.app.AppHost;
import jp.quavirel.stationtv.airtuner.app.EasySetupHost;
import jp.quavirel.stationtv.airtuner.app.EasySettingDeviceSearchActivity;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stubs.StubTuner;
import jp.quavirel.stubs.UpdateServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the tuner firmware update on the stand-in tuner, and the battery gate of easy setup. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateJobsTest {
    private static final int[] SHIPPED = {1, 0, 2};
    private static final int[] IMAGE = {1, 0, 3};  // first line of stubs/update/fw/POE-BR100-YB1.img
    private String root;
    private TunerClient client;

    @Before
    public void serve() throws Exception {
        root = RuntimeEnvironment.getApplication().getString(R.string.fwand_root_url_ybb);
        try {
            UpdateServer.start(root);
        } catch (BindException e) {
            // already served by an earlier sandbox of this run
        }
    }

    @After
    public void close() {
        if (client != null) client.close();
        AppHost.stopServices();
    }

    private static int[] firmware() {
        return ReflectionHelpers.getField(StubTuner.get(), "firmware");
    }

    /** The download state (1032) the screen polls, until it is no longer 0/1 (idle, downloading). */
    private int pollDownloadState() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        int state;
        do {
            CommandSender.requestStatus(null);
            state = client.await(m -> m.what == 1032).arg1;
        } while ((state == 0 || state == 1) && System.currentTimeMillis() < end);
        return state;
    }

    /** The tuner downloads the image (1011 arg1 1), is polled (1032), triggered (1031) and updated. */
    @Test
    public void tunerDownloadIsPolledTriggeredAndInstalled() throws Exception {
        client = new TunerClient();
        CommandSender.sendCode1011(null, 1, root + "fw/POE-BR100-YB1.img");
        assertEquals(2, pollDownloadState());
        Message downloaded = client.await(m -> m.what == 1012);
        assertEquals(0, downloaded.arg1);
        assertEquals(1, downloaded.arg2);
        assertArrayEquals(SHIPPED, firmware());

        CommandSender.sendUpdateId(null, downloaded.getData().getByteArray("UpdateID"));
        assertEquals(0, client.await(m -> m.what == 1031).arg1);
        assertArrayEquals(IMAGE, firmware());
    }

    /** A firmware URL the server does not have: both update types answer 1012 with the failure. */
    @Test
    public void firmwareTheServerLacksFailsWithTheCodesOwnReply() throws Exception {
        client = new TunerClient();
        String missing = root + "fw/none.img";
        CommandSender.sendCode1011(null, 0, missing);
        Message direct = client.await(m -> m.what == 1012);
        assertEquals(-1, direct.arg1);
        assertEquals(0, direct.arg2);

        CommandSender.sendCode1011(null, 1, missing);
        assertEquals(-1, pollDownloadState());
        Message download = client.await(m -> m.what == 1012);
        assertEquals(-1, download.arg1);
        assertEquals(1, download.arg2);
        assertNull(download.getData().getByteArray("UpdateID"));
        assertArrayEquals(SHIPPED, firmware());
    }

    /**
     * Easy setup offers the update ("y": direct); on a low battery agreeing only warns and offers it
     * again; the charger connected while the offer shows starts it (1011 arg1 0) and it completes.
     */
    @Test
    public void lowBatteryHoldsTheUpdateUntilCharging() throws Exception {
        AppHost.reset();
        AppHost.install();
        EasySettingDeviceSearchActivity search =
                Robolectric.buildActivity(EasySettingDeviceSearchActivity.class).setup().get();
        AlertDialog offer = EasySetupHost.await(() -> shownOffer(search), 15000);
        battery(10, 3);  // discharging, 10 %
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog again = EasySetupHost.await(() -> shownOffer(search) != offer ? shownOffer(search) : null, 2000);
        assertEquals(search.getString(R.string.label_easy_setting_fw_battery), ShadowToast.getTextOfLatestToast());
        assertNotEquals(search.getString(R.string.label_easy_setting_fw_updating), guideText(search));

        battery(10, 2);  // charging
        assertFalse(again.isShowing());
        EasySetupHost.await(() -> search.getString(R.string.label_easy_setting_fw_update_done).equals(guideText(search)), 5000);
        assertArrayEquals(IMAGE, firmware());
    }

    /** The offer open when the phone turns comes back with the screen, which searches and connects again; agreeing
     *  to the offer that came back installs the offered image. */
    @Test
    public void offerOpenWhenThePhoneTurnsStillUpdatesTheTuner() throws Exception {
        AppHost.reset();
        AppHost.install();
        ActivityController<EasySettingDeviceSearchActivity> controller =
                Robolectric.buildActivity(EasySettingDeviceSearchActivity.class).setup();
        EasySetupHost.await(() -> shownOffer(controller.get()), 15000);
        controller.recreate();
        EasySettingDeviceSearchActivity search = controller.get();
        AlertDialog restored = EasySetupHost.await(() -> shownOffer(search), 2000);
        EasySetupHost.await(() -> shownOffer(search) != restored, 15000);
        battery(100, 3);  // discharging, full
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EasySetupHost.await(() -> search.getString(R.string.label_easy_setting_fw_update_done).equals(guideText(search)), 5000);
        assertArrayEquals(IMAGE, firmware());
    }

    /**
     * An app older than every row of the update info (1.0.0 there): the check's reply (1010) says the
     * app has an update ("y"), and easy setup tells the user how this device updates it.
     */
    @Test
    public void anOlderAppIsToldOfItsUpdate() throws Exception {
        AppHost.reset();
        AppHost.install();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        EasySettingDeviceSearchActivity search =
                Robolectric.buildActivity(EasySettingDeviceSearchActivity.class).setup().get();
        String notice = search.getResources().getStringArray(R.array.array_app_update)[0];
        EasySetupHost.await(() -> notice.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    private static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("status", status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog shownOffer(EasySettingDeviceSearchActivity search) {
        Fragment offer = search.getFragmentManager().findFragmentByTag("StationTV");
        if (!(offer instanceof DialogFragment)) return null;
        AlertDialog dialog = (AlertDialog) ((DialogFragment) offer).getDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String guideText(EasySettingDeviceSearchActivity search) {
        return ((TextView) search.findViewById(R.id.easy_setting_guide_text)).getText().toString();
    }

}
