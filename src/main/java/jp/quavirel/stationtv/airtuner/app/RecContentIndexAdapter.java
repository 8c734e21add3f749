/*
 * List adapter whose items are string keys rather than recordings. Each key is mapped through
 * indexMap to an Integer position in contents, and the ContentItem at that position is what
 * getRecording hands to RecordingListAdapter.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.os.Messenger;

import java.util.LinkedHashMap;
import java.util.List;

public class RecContentIndexAdapter extends RecordingListAdapter {

    private LinkedHashMap indexMap;
    private List contents;

    public RecContentIndexAdapter(Context context, int textViewResourceId, List<String> objects, LinkedHashMap indexMap, List contents) {
        super(context, textViewResourceId, objects, null);
        this.indexMap = indexMap;
        this.contents = contents;
    }

    public RecContentIndexAdapter(Context context, int textViewResourceId, List<String> objects, LinkedHashMap indexMap, List contents, Messenger messenger, boolean useMarkArea) {
        super(context, textViewResourceId, objects, messenger, useMarkArea);
        this.indexMap = indexMap;
        this.contents = contents;
    }

    /**
     * Returns null when the key is absent. A failed cast or an out-of-range position also yields
     * null, because any exception is swallowed.
     */
    private ContentItem findContentByKey(final String key) {
        ContentItem content = null;
        try {
            Integer result = (Integer)indexMap.get(key);
            if (result != null) {
                content = (ContentItem) contents.get(result.intValue());
            }

        } catch(Exception e) {
        }
        return content;
    }

    /**
     * For example, if getItem(0) is "a" and indexMap holds "a" → 2, then contents.get(2) is
     * returned.
     */
    @Override
    protected ContentItem getRecording(int index) {
        ContentItem content = null;

        try {
            String key = (String)getItem(index);
            content = findContentByKey(key);
        } catch(Exception e) {
        }
        return content;
    }

}
