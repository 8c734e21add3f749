package jp.quavirel.stationtv.airtuner.app;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost as on Android (listed in robolectric.properties): Robolectric's default
 * shadows keep tab indicators apart from the TabWidget and find no tab widget outside an
 * activity's content, which the app's tab hosts (ChannelTabHost) rely on.
 */
public final class AndroidTabHost {
    private AndroidTabHost() {
    }

    /**
     * A shadow with no methods of its own lets TabHost and TabSpec run their real Android code.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
