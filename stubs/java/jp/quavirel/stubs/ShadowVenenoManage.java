// Stands in for the native move-key (DTCP) library veneno_manage behind
// jp.co.quavirel.AirTunerService.VenenoManage and its licence server: no move key is held and none can
// be downloaded, so a copy or move ends in the app's own key-download error. No key is made.
// Its other natives keep Robolectric's default.
package jp.quavirel.stubs;

import jp.co.quavirel.AirTunerService.VenenoManage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VenenoManage.class)
public class ShadowVenenoManage {
    /** Non-zero: no valid product key. */
    @Implementation
    protected int checkKeyNt() {
        return -1;
    }

    /** Non-zero: the licence server refuses the download. */
    @Implementation
    protected int downloadKeyNt() {
        return -1;
    }
}
