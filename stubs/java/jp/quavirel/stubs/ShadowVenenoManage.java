// Stands in for the native move-key (DTCP) library veneno_manage behind
// jp.co.quavirel.AirTunerService.VenenoManage and its licence server: no move key is held and none can
// be downloaded, so a copy or move ends in the app's own key-download error. No key is made.
// It keeps the parameters the app sets and gives each local-contents database folder an id of its
// own. Its other natives keep Robolectric's default.
package jp.quavirel.stubs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.co.quavirel.AirTunerService.VenenoManage;
import jp.co.quavirel.AirTunerService.VenenoParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VenenoManage.class)
public class ShadowVenenoManage {
    /** The id of each local-contents database folder, made when the library first opens it. */
    private static final Map<String, String> databaseIds = new HashMap<>();
    private VenenoParams params;
    private String databaseDir;

    @Implementation
    protected int setVenenoParamsNt(VenenoParams params) {
        this.params = params;
        return 0;
    }

    @Implementation
    protected int switchLocalContentsDBDirNt(String path) {
        databaseDir = path;
        return 0;
    }

    /** The parameters set, with the id of the database folder in use; -1 before any are set. */
    @Implementation
    protected ReturnValue getVenenoParamsNt() {
        ReturnValue result = new ReturnValue();
        if (params == null) {
            result.setError(-1);
            return result;
        }
        params.setContentsDatabaseId(databaseIds.computeIfAbsent(String.valueOf(databaseDir),
                dir -> UUID.randomUUID().toString()));
        result.setObject(params);
        return result;
    }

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
