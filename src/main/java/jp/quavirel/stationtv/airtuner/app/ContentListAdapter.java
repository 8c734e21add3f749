/*
 * Adapter whose rows are object id strings. Each id is turned into a ContentItem through an
 * id-to-index map and a parallel item list. sortBy reorders the ids with comparators that use the
 * same lookup.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;

public class ContentListAdapter extends RecordingListAdapter
{


//メンバ変数
private LinkedHashMap indexMap = null;

private List items;

public ContentListAdapter(Context context, int resource, List objects,LinkedHashMap map, List items)
{
    super(context, resource, objects, null);

    indexMap = map;
    this.items = items;
}

/**
 * Returns null when the id is not in the map or when the lookup throws, for example when a stored
 * index is past the end of items.
 */
protected ContentItem findItem(String objectId)
{
    ContentItem item = null;
    try
    {
        Integer index = (Integer)this.indexMap.get(objectId);

        if (index != null)
        {
            item = (ContentItem)this.items.get(index.intValue());
        }

    }
    catch (Exception ex)
    {
        // None
    }
    return item;
}

@Override
protected int getTextColor(ContentItem item)
{
    return !item.isEnabled() ? 0xff969696 : 0xff555555;
}

/**
 * getItem yields the row's object id, and findItem turns that id into its item; any failure gives
 * null.
 */
@Override
protected ContentItem getRecording(int position)
{
    
    ContentItem item = null;
    try
    {
        item = findItem((String)getItem(position));
    }
    catch (Exception ex)
    {
        // None
    }
    return item;
}

public void sortBy(SortOrder order)
{
    switch (order)
    {
    case SORT_BY_DATETIME_DESC:
        // 録画日時（降順）
        sort(new DateDescComparator(this));
        break;
    case SORT_BY_DATETIME_ASC:
        // 録画日時（昇順）
        sort(new DateAscComparator(this));
        break;
    case SORT_BY_TITLE_ASC:
        // タイトル（昇順）
        sort(new TitleAscComparator(this));
        break;
    }
}

}
