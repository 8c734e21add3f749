// Stands in for the native playback engine behind jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents
// (local playback of copies; the same stationtv_at_px_* libraries): it hands out an engine instance, so
// init succeeds. Its other natives keep Robolectric's default (0: done), as no copy can be made here.
package jp.quavirel.stubs;

import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ControlInterfaceMoveContents.class)
public class ShadowControlInterfaceMoveContents {
    private static long handles;

    @Implementation
    protected long initNt() {
        synchronized (ShadowControlInterfaceMoveContents.class) {
            return ++handles;
        }
    }
}
