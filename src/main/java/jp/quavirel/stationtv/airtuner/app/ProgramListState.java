/*
 * Mutable bundle of fields tied to a program list view. The constructor creates both maps as
 * TreeMaps, so iteration follows sorted key order and the keys must be mutually comparable. It
 * starts the flags at false and state at 0, leaving every other field at its Java default.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Map;
import java.util.TreeMap;

class ProgramListState {
    final ProgramListView view;

    public boolean dirty;
    public boolean loaded;

    public String key;
    public String text;
    public String label;
    public String url;
    public long startTime;
    public long endTime;
    int state;
    public String name;
    public int offset;
    public int position;
    public float scale;
    public boolean scrolling;
    public boolean selected;
    public int count;

    public int index;
    public int width;
    public int height;
    public boolean enabled;

    public Map itemsByTime;
    public Map itemsByKey;

    ProgramListState(ProgramListView view) {
        this.view = view;

        itemsByTime = new TreeMap();
        itemsByKey = new TreeMap();
        dirty = false;
        loaded = false;
        scrolling = false;
        selected = false;
        state = 0;
    }

}
