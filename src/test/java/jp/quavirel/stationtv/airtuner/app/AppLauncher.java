/*
 * Runs one Robolectric test method through JUnitCore, so the app starts inside a real sandbox from
 * a plain main method. The screenshot path passes through a system property and the graphics mode
 * through the choice of class. launchAndShow starts the launcher activity, then follows each
 * activity the app starts in turn, prints the view tree and renders the last screen to a PNG.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher would (MAIN/LAUNCHER intent from the manifest) inside a
 * Robolectric sandbox, without being a test: run with `mvn -q test-compile exec:exec@run-app`.
 * Prints the visible view tree and writes a PNG of the window.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // The JUnit test method takes no parameters, so the path is handed over as a system
        // property, which launchAndShow reads back before writing the file.
        System.setProperty("app.screenshot", args.length > 0 ? args[0] : "screenshot.png");
        String mode = args.length > 1 ? args[1] : "native";
        // Only the exact string "legacy" selects LegacyLaunch; no second argument, or any other
        // one such as "Native", runs NativeLaunch.
        Result r = new JUnitCore().run(Request.method(
                "legacy".equals(mode) ? LegacyLaunch.class : NativeLaunch.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only when the launch test passed, so a calling script can check it.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    static void launchAndShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activityClass = intent.getComponent().getClassName();
        System.out.println("launcher activity: " + activityClass + " (graphics mode "
                + org.robolectric.config.ConfigurationRegistry.get(GraphicsMode.Mode.class) + ")");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityClass);
        jp.quavirel.stubs.UpdateServer.start(context.getString(R.string.fwand_root_url_ybb));
        AppHost.install();
        // setup() takes the activity through create, start, postCreate and resume, and visible()
        // attaches its window so the decor view has content to measure and draw.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        AppHost.settle();
        // the host starts what the app asks it to start, until the screen settles
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextCls, next).setup().visible().get();
            AppHost.settle();
        }
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // The decor view is measured with EXACTLY specs and laid out at a fixed 480x800, so its
        // size always matches the bitmap whatever display the sandbox reports.
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("app.screenshot");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        // The pixel at (10,10) is printed as hex ARGB as a quick sign that something was drawn,
        // e.g. "0" when nothing covered it.
        System.out.println("screenshot: " + out + " pixel(10,10)=" + Integer.toHexString(bitmap.getPixel(10, 10)));
    }

    static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Views without an id print no name, and safeName also gives "" when the id has no
        // resource entry, as with ids made at run time.
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    static String safeName(View v) {
        try { return " #" + v.getResources().getResourceEntryName(v.getId()); }
        catch (RuntimeException e) { return ""; }
    }

    /**
     * GraphicsMode is a class-level annotation, so each mode needs its own runner class with the
     * same launch method.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeLaunch {
        @Test public void launch() throws Exception { launchAndShow(); }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class LegacyLaunch {
        @Test public void launch() throws Exception { launchAndShow(); }
    }
}
