/*
 * Lazily created, process-wide holder of two content lists, one filled from internal storage and
 * one from the SD card. reload refills both through ContentQuery.loadItems and then notifies the
 * DataChangeListener if one is set; getList returns the held list objects themselves.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class CopyContentManager {
    private static CopyContentManager instance = null;
    private List internalList = null;
    private List sdList = null;
    private HashSet groupSet = null;
    private boolean loaded = false;
    private DataChangeListener listener = null;

    private CopyContentManager()
    {
        internalList = new LinkedList();
        sdList = new LinkedList();
        groupSet = new HashSet();
        loaded = false;
        listener = null;
    }

    static public CopyContentManager getInstance()
    {
        if (instance == null) {
            instance = new CopyContentManager();
        }
        return instance;
    }

    public List getList(ContentSource source)
    {
        List result = null;
        switch (source) {
            // All has no combined list, so callers get null and must handle it.
            case All:
                break;
            case Internal:
                result = internalList;
                break;
            case Sd:
                result = sdList;
                break;
        }
        return result;
    }

    public void reload(Context context)
    {
        // The boolean argument true goes with internalList and false with sdList.
        ContentQuery.loadItems(context, internalList, true);
        ContentQuery.loadItems(context, sdList, false);
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}
