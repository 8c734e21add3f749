package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import java.net.BindException;
import java.util.function.Supplier;
import jp.quavirel.stationtv.common.PackageConstants;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the job tests: a fresh host and stand-in tuner, and polling of the main looper. */
public final class EasySetupHost {
    private EasySetupHost() {
    }

    /** The host's part (services bound by action, update server) and the tuner as switched on. */
    static void start() throws Exception {
        // Reset comes first: it destroys services an earlier test installed, and install() then
        // builds new ones for this app.
        AppHost.reset();
        try {
            jp.quavirel.stubs.UpdateServer.start(app().getString(R.string.fwand_root_url_ybb));
        } catch (BindException e) {
            // already served by an earlier sandbox of this run
        }
        AppHost.install();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences tunerPrefs() {
        return app().getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences commonPrefs() {
        return app().getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
    }

    /** Runs the main looper and the stand-in's thread until the condition holds (null/false: not yet). */
    public static <T> T await(Supplier<T> condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Only null and Boolean.FALSE mean "not yet". Any other value, such as TRUE or an
            // Intent, ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            // The condition is checked before the deadline, so it can still pass on the last poll.
            // The wait may overrun by about one 10 ms sleep.
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached within " + millis + " ms");
            Thread.sleep(10);
        }
    }

    /** Runs the device search screen until it finds, pairs and stores the tuner (declining a
     *  firmware update it offers); returns what it starts next. */
    static Intent searchAndPair(long millis) throws InterruptedException {
        EasySettingDeviceSearchActivity search = open(EasySettingDeviceSearchActivity.class, null);
        return await(() -> {
            Fragment offer = search.getFragmentManager().findFragmentByTag("StationTV");
            // Clicked only once the dialog exists. The fragment can be found before its dialog is
            // created.
            if (offer instanceof DialogFragment && ((DialogFragment) offer).getDialog() != null) {
                ((AlertDialog) ((DialogFragment) offer).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            // Consumes the started intent. Declining the offer and the next start can happen in
            // the same poll.
            return shadowOf(app()).getNextStartedActivity();
        }, millis);
    }

    /** The next activity the app starts, waited for. */
    static Intent awaitStarted(long millis) throws InterruptedException {
        return await(() -> shadowOf(app()).getNextStartedActivity(), millis);
    }

    /** Builds the activity the intent names, as the host would start it. */
    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
