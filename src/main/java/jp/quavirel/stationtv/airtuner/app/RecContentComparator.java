/*
 * Orders recording object ids for Collections.sort by looking up each id through
 * task.activity.findRecord and comparing the records found. The sort mode chooses the key:
 * creation time with the title as tie-breaker, or the title alone. Titles are compared after
 * ReadingNormalizer.normalize. An id with no record counts as creation time 0 with an empty title.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

public class RecContentComparator implements Comparator<String> {
    final RecContentLoadTask task;

    public RecContentComparator(RecContentLoadTask task) {
        this.task = task;
        // Mode 1 is the default, so a comparator used without setSortMode sorts by ascending
        // creation time.
        sortMode = 1;
    }

    /**
     * Orders by getCreationTime. For example, times 100 and 200 in ascending mode give -100, so
     * id1 goes first. Equal times fall back to the normalized titles, in the same direction.
     */
    private int compareByCount(String id1, String id2, boolean asc) {
        int create1 = 0;
        int create2 = 0;
        ContentItem lhs = task.activity.findRecord(id1);
        ContentItem rhs = task.activity.findRecord(id2);

        if (null != lhs) {
            create1 = lhs.getCreationTime();
        }
        if (null != rhs) {
            create2 = rhs.getCreationTime();
        }

        if (create1 == create2) {
            String t1;
            String t2;
            String comp1;
            String comp2;

           if (null != lhs) {
               t1 = lhs.getTitle();
           } else {
               t1 = "";
           }

            if (null != rhs) {
                t2 = rhs.getTitle();
            } else {
                t2 = "";
            }

            comp1 = ReadingNormalizer.normalize(t1);
            comp2 = ReadingNormalizer.normalize(t2);
            return asc ? comp1.compareTo(comp2) : comp2.compareTo(comp1);
        }

        return asc ? (create1 - create2) : (create2 - create1);
    }

    private int compareByName(String id1, String id2, boolean asc) {
        String t1 = "";
        String t2 = "";
        String comp1 = null;
        String comp2 = null;

        ContentItem lhs = task.activity.findRecord(id1);
        ContentItem rhs = task.activity.findRecord(id2);

        if (null != lhs) {
            t1 = lhs.getTitle();
        }

        if (null != rhs) {
            t2 = rhs.getTitle();
        }

        comp1 = ReadingNormalizer.normalize(t1);
        comp2 = ReadingNormalizer.normalize(t2);

        return asc ? comp1.compareTo(comp2) : comp2.compareTo(comp1);
    }

    /**
     * Mode 1 sorts ascending and mode 0 descending by creation time, and mode 2 sorts ascending by
     * title. Any other mode returns 0 for every pair, so the stable Collections.sort keeps the
     * incoming order.
     */
    public int compareTitles(String s1, String s2) {
        int result = 0;

        if (sortMode == 1) {
            result = compareByCount(s1, s2, true);
        } else if (sortMode == 0) {
            result = compareByCount(s1, s2, false);
        } else if (sortMode == 2) {
            result = compareByName(s1, s2, true);
        }
        return result;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    private int sortMode;

    @Override
    public int compare(String lhs, String rhs) {
        return compareTitles(lhs, rhs);
    }
}
