/*
 * Maps numbers 0 to 15 to ARGB colors stored as signed ints, where an alpha byte of 0x80 or more
 * makes the int negative. Several numbers share a color, such as 12, 13 and 14.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.HashMap;

// 番号ごとの表示色（ARGB）
class ProgramColorMap extends HashMap {
    final ProgramListView view;

    ProgramColorMap(ProgramListView view) {
        this.view = view;
        put(0, -10193355);
        put(1, -12360055);
        put(2, -9683104);
        put(3, -10201719);
        put(4, -11307400);
        put(5, -6924936);
        put(6, -9727908);
        put(7, -5806505);
        put(8, -9675199);
        put(9, -10719648);
        put(10, -9675199);
        put(11, -10719648);
        put(12, -10197400);
        put(13, -10197400);
        put(14, -10197400);
        put(15, -10719648);
    }
}
