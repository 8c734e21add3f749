package jp.quavirel.stationtv.airtuner.app;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import jp.quavirel.stationtv.airtuner.ybb.px.provider.AirTunerContentProvider;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stubs.ShadowControlInterfaceMoveContents;
import jp.quavirel.stubs.ShadowVenenoManage;
import jp.quavirel.stubs.StubTuner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of Android that Robolectric leaves out: bindService by a service's intent
 * action reaches the app's own service from the manifest, created and bound as Android would.
 */
public final class AppHost {
    /** The services install() created, running until stopServices(). */
    private static final List<ServiceController<?>> services = new ArrayList<>();

    private AppHost() {
    }

    /**
     * Every test class runs in one JVM and one sandbox, so what the app keeps in static fields and
     * the stand-in tuner outlive a test: a test calls this first to start as a freshly started app
     * would, whatever ran before it. Drops the app's singletons and static flags (bindings,
     * contexts, device, channels, the shown-dialog flag, the provider's signatures); the tuner is
     * switched on afresh with no callback still due.
     */
    public static void reset() {
        // services an earlier test left running belong to its app, whose receivers are gone
        for (ServiceController<?> service : services) {
            try {
                service.destroy();
            } catch (IllegalArgumentException e) {
                // their receivers went with the earlier app
            }
        }
        // Cleared so that stopServices() and the next reset() never destroy these controllers a
        // second time.
        services.clear();
        // Unbound while the old instance is still reachable. Once the field is nulled, its
        // bindings could no longer be released from here.
        ServiceMessenger.getInstance().unbindAll();
        ReflectionHelpers.setStaticField(ServiceMessenger.class, "instance", null);
        ReflectionHelpers.setStaticField(DeviceInfoProvider.class, "instance", null);
        ChannelManager.reset();
        ChannelManager.setSelectedChannelId(null);
        ChannelManager.setPendingChannel(0, 0);
        ReflectionHelpers.setStaticField(AlertDialogFragment.class, "showing_dialog_", false);
        ReflectionHelpers.setStaticField(AlertDialogFragment.class, "mDismissListener", null);
        ReflectionHelpers.setStaticField(AirTunerContentProvider.class, "signatureRegistry", null);
        StubTuner.get().restart();
        // the phone as the app first finds it: the data file's copies, nothing playing, no list screen listening
        // (Robolectric runs only generated resetters, so the stand-ins' are called here)
        ShadowVenenoManage.reset();
        ShadowControlInterfaceMoveContents.reset();
        RecContentManager.getInstance().setListener(null);
        ReflectionHelpers.setStaticField(DisplayModeState.class, "instance", null);
        PlaybackInfoHolder.setUseLocalSource(false);
        PlaybackInfoHolder.setReloading(false);
    }

    /** Registers the app's services for bindService by action. */
    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app is installed signed, as every package on Android is
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x00})};
        // as on Android, unbinding does not report the service as disconnected (only its death does)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES);
        for (ServiceInfo info : pkg.services) {
            ComponentName name = new ComponentName(app, info.name);
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(name)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    // bindService is answered only for an intent matching this one's action and
                    // package.
                    Intent intent = new Intent(filter.getAction(i)).setPackage(app.getPackageName());
                    // A service declaring two actions is built twice, giving two instances with
                    // their own binders.
                    Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
                    ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
                    services.add(controller);
                    // onBind is called directly, once per action. Every bindService call with a
                    // matching intent then gets this same binder.
                    IBinder binder = controller.get().onBind(intent);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
                }
            }
        }
    }

    /** Stops the services install() created, as Android does when the app ends: their threads end. */
    public static void stopServices() {
        // These belong to the app still running, so their receivers exist and destroy() is not
        // guarded as it is in reset().
        for (ServiceController<?> service : services) service.destroy();
        services.clear();
    }

    /** Lets the main looper run until the screen settles: what is due now, then a few seconds on. */
    public static void settle() {
        // idle() runs what is due without moving the clock. idleFor then advances 3 s, so a post
        // delayed 2500 ms runs and one delayed 3500 ms does not.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
