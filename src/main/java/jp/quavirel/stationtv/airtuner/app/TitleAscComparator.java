/*
 * Orders object ids by title, ascending, comparing the ReadingNormalizer forms of both titles, so
 * the normalized text and not the raw title decides the order.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

class TitleAscComparator implements Comparator
{

final ContentListAdapter adapter;

TitleAscComparator(ContentListAdapter adapter)
{
    this.adapter = adapter;
}

public int compareItems(String o1Id, String o2Id)
{
    ContentItem o1 = adapter.findItem(o1Id);
    ContentItem o2 = adapter.findItem(o2Id);
    
    return ReadingNormalizer.normalize(o1.getTitle()).compareTo(ReadingNormalizer.normalize(o2.getTitle()));
}

@Override
public int compare(Object o1, Object o2)
{
    return compareItems((String)o1,(String) o2);
}
}
