package jp.quavirel.stationtv.airtuner.firmware.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import jp.quavirel.dbaccess.DbOperations;
import jp.quavirel.stationtv.airtuner.app.AppHost;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.DeviceInfoProvider;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stubs.StubTuner;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen's side of the tuner service: binds the real AirTunerService through ServiceMessenger,
 * registers (1004) and connects (1003) to the stand-in tuner as easy setup does, and keeps every
 * message the service sends back.
 */
final class TunerClient implements MessageHandler {
    /**
     * Replies in arrival order; poll removes each message it returns, so one reply satisfies only
     * one await.
     */
    final List<Message> received = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<AirTunerService> controller;
    final AirTunerService service;

    /** The stand-in tuner as switched on, and the service bound, registered and connected to it. */
    TunerClient() throws Exception {
        AppHost.reset();
        // The tuner's device description gives the url, udn and model name the preferences need.
        JSONObject device = ReflectionHelpers.getField(StubTuner.get(), "device");

        Intent intent = new Intent(DeviceConfig.getAirtunerServiceAction()).setPackage(app.getPackageName());
        controller = Robolectric.buildService(AirTunerService.class, intent).create();
        service = controller.get();
        // Maps the service intent to this service's binder, so that ServiceMessenger.bind below
        // reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, AirTunerService.class), service.onBind(intent));

        // commit writes synchronously, so the values are stored before anything below reads them.
        app.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString("DeviceUrlKey", device.optString("url"))
                .putString("DeviceUdnKey", device.optString("udn"))
                .putString("DeviceModelNameKey", device.optString("modelName")).commit();
        // The messenger is a shared singleton; clearing first leaves no context from an earlier
        // test.
        ServiceMessenger.getInstance().clearContext();
        ServiceMessenger.getInstance().setContext(app);
        ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
        // Registration is sent only after the bind has answered with 0.
        await(m -> m.what == 0);
        DeviceInfoProvider.getInstance().setContext(app);
        DeviceInfoProvider.getInstance().sendDeviceInfo(null);
        await(m -> m.what == 1004 && m.arg1 == 0);
        DeviceInfoProvider.getInstance().sendConnectDevice(null, app);
        await(m -> m.what == 1003 && m.arg1 == 0);
        // The order is fixed: register (1004), then connect (1003), each awaited before the next.
        await(m -> m.what == 8004);  // the reservations the tuner holds are in the database
    }

    /** A channel scan of one band (2002) as the scan screen sends it, until its end (2010). */
    void scan(int band) throws InterruptedException {
        jp.quavirel.stationtv.common.CommandSender.requestCode2002(null, band, 23);
        await(m -> m.what == 2010 && m.arg2 == band);
    }

    @Override
    public void handleMessage(Message msg) {
        // The looper recycles a message once it is handled, so a copy is kept.
        received.add(Message.obtain(msg));
    }

    /** Runs the main looper until a message the service sent matches, within a few seconds. */
    Message await(Predicate<Message> match) throws InterruptedException {
        Message m = poll(match, 5000);
        assertNotNull("no matching message; got " + received, m);
        return m;
    }

    /** The first message that matches within the time, or null; a message is taken only once. */
    Message poll(Predicate<Message> match, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Idling delivers the replies queued for this handler into received.
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : received) {
                if (match.test(m)) {
                    // Removing inside the loop is safe here only because the method returns at
                    // once.
                    received.remove(m);
                    // The app's Parcelable types, such as ProgramInfo, unparcel only with this
                    // class loader.
                    m.getData().setClassLoader(getClass().getClassLoader());
                    return m;
                }
            }
            // A short sleep lets the service's background threads post their replies.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Rows of a table of the app's database. */
    @SuppressWarnings("unchecked")
    List<HashMap<String, Object>> rows(String table, String... columns) {
        return DbOperations.query2(app, table, columns, null, null);
    }

    /** Stops the service as Android would: its sessions release the tuner. */
    void close() {
        // Unbinding before destroy leaves no binding to a destroyed service.
        ServiceMessenger.getInstance().unbindAll();
        controller.destroy();
    }
}
