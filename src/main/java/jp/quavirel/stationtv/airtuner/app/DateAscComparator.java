/*
 * Orders object ids oldest first by their items' creationTime, finding each item through the
 * adapter's findItem. compare casts both arguments to String.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

class DateAscComparator implements Comparator
{

final ContentListAdapter adapter;

DateAscComparator(ContentListAdapter adapter)
{
    this.adapter = adapter;
}

public int compareItems(String o1Id, String o2Id)
{
    ContentItem o1 = adapter.findItem(o1Id);
    ContentItem o2 = adapter.findItem(o2Id);
    
    return o1.getCreationTime() - o2.getCreationTime();
}

@Override
public int compare(Object o1, Object o2)
{
    return compareItems((String)o1, (String)o2);
}

}
