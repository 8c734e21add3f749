/*
 * Adapter over a list whose items are ContentItem objects themselves, so getRecording just casts
 * the item at the index.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.os.Messenger;

import java.util.List;

public class RecContentListAdapter extends RecordingListAdapter {

    public RecContentListAdapter(Context context, int textViewResourceId, List objects, Messenger messenger) {
        super(context, textViewResourceId, objects, messenger);
    }

    @Override
    protected ContentItem getRecording(int index) {
        return (ContentItem) getItem(index);
    }


}
