/*
 * Single shared holder, created on the first getInstance call. It keeps the recording list that
 * saveContents refills through RecordingQuery.loadAll, a set of content ids, a changed flag, a
 * sort mode and one ContentChangeListener. RecContentLoadTask checks the id set to leave those ids
 * out of its unplayed list.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class RecContentManager {

    private static RecContentManager instance = null;

    private List<RecordContent> contents = new LinkedList<RecordContent>();
    private HashSet<String> contentIds= new HashSet<String>();

    private boolean changed = false;

    private int sortMode = 0;

    /* コンテンツが保存された際の通知先 */
    private ContentChangeListener listener = null;

    private RecContentManager() {
    }

    /**
     * Divides the byte count by 1024³ × 7.5 and rounds half-up to one decimal. For example,
     * 16106127360 bytes gives 2.0.
     */
    public static float formatSizeGb(Context context, long size) {
        BigDecimal bigDecimal = new BigDecimal((double) size / (1024 * 1024 * 1024 * 7.5));
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return (bigDecimal.floatValue());
    }

    public static RecContentManager getInstance() {
        if (instance == null) {
            instance = new RecContentManager();
        }
        return instance;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void saveContents(Context context) {
        // Reloads the contents from the provider, then notifies the one registered listener, if any.
        RecordingQuery.loadAll(context, RecContentManager.getInstance().getContents());

        // 通知先が登録されている場合はイベントを発行する
        if (listener != null) {
            listener.onContentsSaved();
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns
     * notification off.
     */
    public void setListener(ContentChangeListener listener) {
        this.listener = listener;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Returns false for null and for an id already in the set.
     */
    public boolean addContentId(String id) {
        if (id != null) {
            return contentIds.add(id);
        }
        return false;
    }

    /**
     * Returns the held list itself, the same list saveContents passes to RecordingQuery.loadAll.
     */
    public List<RecordContent> getContents() {
        return contents;
    }

    public boolean containsContentId(String id) {
        return contentIds.contains(id);
    }

    public boolean isChanged() {
        return changed;
    }

    public int getSortMode() {
        return sortMode;
    }
}
