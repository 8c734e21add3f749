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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of Android that Robolectric leaves out: bindService by a service's intent
 * action reaches the app's own service from the manifest, created and bound as Android would.
 */
public final class AppHost {
    private AppHost() {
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
                    Intent intent = new Intent(filter.getAction(i)).setPackage(app.getPackageName());
                    Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
                    Service service = Robolectric.buildService(cls, intent).create().get();
                    IBinder binder = service.onBind(intent);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
                }
            }
        }
    }

    /** Lets the main looper run until the screen settles: what is due now, then a few seconds on. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
