// Stands in for the native move-key (DTCP) library veneno_manage behind
// jp.co.quavirel.AirTunerService.VenenoManage and its licence server: no move key is held and none can
// be downloaded, so a copy or move ends in the app's own key-download error. No key is made.
// It keeps the parameters the app sets and gives each local-contents database folder an id of its
// own. It keeps each folder's local-contents database: the copies on the phone by file path, which
// the app lists, deletes (with the copy's files in that folder), labels and protects in the folder it
// last switched to. The copies the data file lists (StubTuner, "copies") are put into the database
// of the first folder the app switches to, its folder on the phone's own storage, each with its file
// there; reset() puts the phone back as it was at the start. Its other natives keep Robolectric's
// default.
package jp.quavirel.stubs;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import jp.co.quavirel.AirTunerService.LocalContentsParams;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.co.quavirel.AirTunerService.VenenoManage;
import jp.co.quavirel.AirTunerService.VenenoParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(VenenoManage.class)
public class ShadowVenenoManage {
    /** The id of each local-contents database folder, made when the library first opens it. */
    private static final Map<String, String> databaseIds = new HashMap<>();
    /** Each local-contents database folder's copies, by the copy's file path. */
    private static final Map<String, Map<String, LocalContentsParams>> databases = new HashMap<>();
    private VenenoParams params;
    private volatile String databaseDir;

    /** The phone as at the start: every folder's database emptied, the data file's copies put back at the next switch. */
    @Resetter
    public static void reset() {
        synchronized (databases) {
            databases.clear();
            databaseIds.clear();
        }
    }

    /** Whether the folder's database lists the copy, for the playback engine that opens it there. */
    static boolean lists(String dir, String path) {
        synchronized (databases) {
            Map<String, LocalContentsParams> copies = databases.get(dir);
            return copies != null && copies.containsKey(path);
        }
    }

    /** The copies of the database in use; null before a folder is chosen. */
    private Map<String, LocalContentsParams> database() {
        String dir = databaseDir;
        return dir == null ? null : databases.computeIfAbsent(dir, d -> new LinkedHashMap<>());
    }

    /** The copy at the path in the database in use; null if it lists none there. */
    private LocalContentsParams copyAt(String path) {
        Map<String, LocalContentsParams> copies = database();
        return copies == null ? null : copies.get(path);
    }

    @Implementation
    protected int setVenenoParamsNt(VenenoParams params) {
        this.params = params;
        return 0;
    }

    /** The first folder switched to (the phone's own storage) is found holding the data file's copies. */
    @Implementation
    protected int switchLocalContentsDBDirNt(String path) {
        synchronized (databases) {
            if (databases.isEmpty()) {
                Map<String, LocalContentsParams> copies = new LinkedHashMap<>();
                for (LocalContentsParams copy : StubTuner.get().copies(path)) {
                    // the copy's stream file: its path plus ".ts", one empty transport packet
                    File file = new File(copy.getFilePath() + ".ts");
                    file.getParentFile().mkdirs();
                    try {
                        Files.write(file.toPath(), new byte[188]);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                    copies.put(copy.getFilePath(), copy);
                }
                databases.put(path, copies);
            }
        }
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
        synchronized (databases) {
            params.setContentsDatabaseId(databaseIds.computeIfAbsent(String.valueOf(databaseDir),
                    dir -> UUID.randomUUID().toString()));
        }
        result.setObject(params);
        return result;
    }

    /** The copies of the folder in use, in the order they were stored; -1 with no folder chosen. */
    @Implementation
    protected ReturnValue getLocalContentInfoArrayNt() {
        ReturnValue result = new ReturnValue();
        synchronized (databases) {
            Map<String, LocalContentsParams> copies = database();
            if (copies == null) {
                result.setError(-1);
            } else {
                result.setObjectArray(copies.values().toArray());
            }
        }
        return result;
    }

    /** Drops the copy from the folder's database and removes its files (its name plus extensions); -1 if not listed. */
    @Implementation
    protected int deleteLocalContentNt(String path) {
        synchronized (databases) {
            Map<String, LocalContentsParams> copies = database();
            if (copies == null || copies.remove(path) == null) return -1;
        }
        File content = new File(path);
        File[] files = content.getParentFile() == null ? null : content.getParentFile().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(content.getName())) file.delete();
            }
        }
        return 0;
    }

    @Implementation
    protected int setLabelNt(String contentPath, String label) {
        synchronized (databases) {
            LocalContentsParams copy = copyAt(contentPath);
            if (copy == null) return -1;
            copy.setLabel(label);
            return 0;
        }
    }

    @Implementation
    protected int setProtectionNt(String contentPath, int protection) {
        synchronized (databases) {
            LocalContentsParams copy = copyAt(contentPath);
            if (copy == null) return -1;
            copy.setProtection(protection);
            return 0;
        }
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
