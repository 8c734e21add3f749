/*
 * Orders object ids newest first by subtracting the first item's creationTime from the second's,
 * with each item found through the adapter's findItem.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

class DateDescComparator implements Comparator
{

final ContentListAdapter adapter;

DateDescComparator(ContentListAdapter adapter)
{
    this.adapter = adapter;
}

public int compareItems(String o1Id, String o2Id)
{
    ContentItem o1 = adapter.findItem(o1Id);
    ContentItem o2 = adapter.findItem(o2Id);
    
    return o2.getCreationTime() - o1.getCreationTime();
}

@Override
public int compare(Object o1, Object o2)
{
    return compareItems((String)o1, (String)o2);
}

}
