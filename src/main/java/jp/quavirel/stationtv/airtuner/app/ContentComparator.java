/*
 * Orders content ids for Collections.sort by looking each id up in the loading task's activity and
 * comparing the records' creation times or normalized titles. compare casts both arguments to
 * String and passes them to compareGroupKeys, where sortMode picks the rule; a new comparator
 * starts in mode 1.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

public class ContentComparator implements Comparator {
    final LoadContentTask owner;

    /**
     * 0 orders by creation time descending, 1 by creation time ascending, and 2 by normalized
     * title ascending; any other value makes every pair compare equal, so a stable sort leaves the
     * order as it was.
     */
    private int sortMode;

    public ContentComparator(LoadContentTask executor)
    {
        owner = executor;
        sortMode = 1;    // 通常の昇順ソート。
    }

    private int compareGroups(String s1, String s2, boolean asc)
    {
        // Ids with no record get creation time 0 and an empty title.
        ContentItem c1 = owner.activity.findRecordById(s1);
        ContentItem c2 = owner.activity.findRecordById(s2);
        int o1 = (c1 != null) ? c1.getCreationTime() : 0;
        int o2 = (c2 != null) ? c2.getCreationTime() : 0;
        int result = 0;

        // Equal creation times fall back to normalized titles, so the order is total.
        if (o1 == o2) {
            String n1 = (c1 != null) ? c1.getTitle() : "";
            String n2 = (c2 != null) ? c2.getTitle() : "";
            n1 = ReadingNormalizer.normalize(n1);
            n2 = ReadingNormalizer.normalize(n2);
            // ソートモードによって大小比較を逆転させる。
            result = (asc) ? n1.compareTo(n2) : n2.compareTo(n1);
        } else {
            // ソートモードによって大小比較を逆転させる。
            result = (asc) ? o1 - o2 : o2 - o1;
        }

        return result;
    }

    private int compareNames(String s1, String s2, boolean asc) {
        ContentItem c1 = owner.activity.findRecordById(s1);
        ContentItem c2 = owner.activity.findRecordById(s2);

        String n1 = (c1 != null) ? c1.getTitle() : "";
        String n2 = (c2 != null) ? c2.getTitle() : "";
        n1 = ReadingNormalizer.normalize(n1);
        n2 = ReadingNormalizer.normalize(n2);

        // Here a missing record compares as an empty title and is never ordered by time.
        return (asc) ? n1.compareTo(n2) : n2.compareTo(n1);
    }

    public int compareGroupKeys(String s1, String s2)
    {
        int result = 0;
        if (sortMode == 0) {
            result = compareGroups(s1, s2, false);
        } else if (sortMode == 1) {
            result = compareGroups(s1, s2, true);
        } else if (sortMode == 2) {
            result = compareNames(s1, s2, true);
        }
        return result;
    }

    public void setSortMode(int mode)
    {
        sortMode = mode;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareGroupKeys((String)lhs, (String)rhs);
    }

}
