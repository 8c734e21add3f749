package jp.quavirel.stationtv.airtuner.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import java.util.ArrayList;
import java.util.List;
import jp.quavirel.stationtv.airtuner.firmware.service.AirTunerService;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: binds the app's AirTunerService through ServiceMessenger and connects to the
 * stand-in tuner with the messages the easy-setting screen sends (0 -> 1004 -> 1003), keeping
 * every reply the service sends back.
 */
public final class StandInLink implements MessageHandler {
    /**
     * Each message the service sends back lands here as a copy until await takes it. Codes nobody
     * awaits stay here and are listed when an await fails.
     */
    public final List<Message> replies = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private ServiceController<AirTunerService> service;

    /** Stores the stand-in tuner as the chosen one and connects to it; returns the 1003 reply. */
    public Message connect() throws Exception {
        // Written with commit, not apply, so the chosen tuner is on disk before the service below
        // is created and bound.
        context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString("DeviceUrlKey", "http://127.0.0.1:49152/")
                .putString("DeviceUdnKey", "uuid:5f3c0a10-0000-4000-8000-00000000a001")
                .putString("DeviceModelNameKey", "POE-BR100-YB1").commit();
        // the tuner service, reachable by its action as Android would bind it
        Intent intent = new Intent(DeviceConfig.getAirtunerServiceAction()).setPackage(context.getPackageName());
        service = Robolectric.buildService(AirTunerService.class, intent).create();
        // Robolectric does not route bindService by itself. This tells it which component and
        // binder to hand back for this intent, using the service created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(context, AirTunerService.class), service.get().onBind(intent));
        // the singleton keeps the first context it is given: drop one an earlier test left behind
        ServiceMessenger.getInstance().clearContext();
        ServiceMessenger.getInstance().setContext(context);
        ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
        return await(1003);
    }

    @Override
    public void handleMessage(Message msg) {
        // A copy, because the looper may recycle the delivered message once this returns.
        replies.add(Message.obtain(msg));
        // 0 starts the sequence: ask for the device info. Its 1004 reply then triggers the connect
        // that is answered with 1003.
        if (msg.what == 0) {
            ServiceMessenger.getInstance().unbindExceptLast();
            DeviceInfoProvider.getInstance().setContext(context);
            DeviceInfoProvider.getInstance().sendDeviceInfo(null);
        } else if (msg.what == 1004) {
            DeviceInfoProvider.getInstance().sendConnectDevice(null, context);
        }
    }

    /** Runs the main looper until a reply with the code arrives (5 s at most), and takes it. */
    public Message await(int what) throws InterruptedException {
        // Replies can arrive from another thread, so the loop both idles the main looper and
        // sleeps until the wall-clock deadline.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : replies) {
                if (m.what == what) {
                    // Removing while iterating is fine because the method returns at once. A
                    // second reply with the same code stays for a later await.
                    replies.remove(m);
                    return m;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no reply " + what + " within 5 s; got " + codes());
    }

    private List<Integer> codes() {
        List<Integer> list = new ArrayList<>();
        for (Message m : replies) list.add(m.what);
        return list;
    }

    /** Drops the binding and the context the app's singletons keep; the service releases the tuner. */
    public void close() {
        // Leaves the singletons without binding or context so the next test's connect starts from
        // its own.
        ServiceMessenger.getInstance().unbindAll();
        ServiceMessenger.getInstance().clearContext();
        // Null when connect was never called, as in tests that only open pages.
        if (service != null) service.destroy();
    }
}
