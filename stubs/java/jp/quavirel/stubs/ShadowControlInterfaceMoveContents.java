// Stands in for the native playback engine behind jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents
// (local playback of copies; the same stationtv_at_px_* libraries): it hands out an engine instance, so
// init succeeds, and plays a copy the app selects if the local-contents database of the folder given
// (ShadowVenenoManage) lists it, keeping its path as what is playing until the preview is stopped.
// No picture is made. Its other natives keep Robolectric's default (0: done).
package jp.quavirel.stubs;

import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(ControlInterfaceMoveContents.class)
public class ShadowControlInterfaceMoveContents {
    private static long handles;
    /** The path of the copy the phone's engine plays; null when it plays none. */
    private static volatile String playing;
    /** The engine front that plays it: its stream callbacks are the engine's to call (the end of the copy). */
    private static volatile ControlInterfaceMoveContents player;
    @RealObject
    private ControlInterfaceMoveContents front;

    @Resetter
    public static void reset() {
        playing = null;
        player = null;
    }

    @Implementation
    protected long initNt() {
        synchronized (ShadowControlInterfaceMoveContents.class) {
            return ++handles;
        }
    }

    /** Plays the copy at contentPath from the database in contentsDir; -1 if that database does not list it. */
    @Implementation
    protected int selectContentNt(long handle, String moveDbDir, String contentsDir, String contentPath,
            String deviceId, String serialNumber, long resumeMillis) {
        if (!ShadowVenenoManage.lists(contentsDir, contentPath)) return -1;
        playing = contentPath;
        player = front;
        return 0;
    }

    @Implementation
    protected int stopPreviewNt(long handle) {
        playing = null;
        return 0;
    }
}
