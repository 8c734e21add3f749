/*
 * Lists recording groups, one row per key of the LinkedHashMap given to the constructor, in the
 * map's insertion order. Each row shows the group name and, in parentheses, the size of the id
 * list the activity returns for that position. Once a ListView is attached with setListView, rows
 * take their highlight background and selected state from that list's checked items. Rows are
 * recycled through a RecGroupViewHolder stored in the view tag.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

class RecGroupListAdapter extends BaseAdapter
{
    private Context context;
    final ATRecContentListActivity activity;

    public RecGroupListAdapter(ATRecContentListActivity activity, Context context,
            LinkedHashMap groups2)
    {
        this.activity = activity;
        this.context = context;
        groups = groups2;
    }

    /**
     * Keys are the group names shown in the rows; getCount, getItem and getGroupName all read only
     * the keys.
     */
    private LinkedHashMap groups = null;

    /**
     * Optional. While it is null, getView leaves each row's background and selected state as they
     * are.
     */
    private ListView listView = null;

    /**
     * Called once per inflated row. It caches the name and count labels, which getView then sets
     * on every call.
     */
    private RecGroupViewHolder createHolder(View rowView)
    {
        RecGroupViewHolder holder = new RecGroupViewHolder(this);

        holder.groupNameText = (TextView) rowView
                .findViewById(R.id.group_name_text);
        holder.groupCountText = (TextView) rowView
                .findViewById(R.id.group_cnt_text);

        return holder;
    }

    /**
     * グループ内コンテンツ個数取得
     */
    public int getGroupCount(int position)
    {

        // The position is passed unchanged to the activity, and a null id list counts as 0 groups
        // members.
        ArrayList idList = activity.getGroupIds(position);

        return (idList != null) ? idList.size() : 0;
    }

    public void setListView(ListView listView)
    {
        this.listView = listView;
    }

    /**
     * Returns the key at itemSeq in insertion order, or null when the map is empty or itemSeq is
     * at or past the end. Example: with keys A and B, itemSeq 1 gives B and itemSeq 2 gives null.
     * A negative itemSeq is not checked.
     */
    public String getGroupName(int itemSeq)
    {

        String groupName = null;

        Set groupSet = groups.keySet();

        if (groupSet.size() > 0)
        {

            // グループのMapから指定された位置の要素を取り出す
            Object[] groupNames = groupSet.toArray();

            if (itemSeq < groupNames.length)
            {
                groupName = (String) groupNames[itemSeq];
            }
        }

        return groupName;
    }

    @Override
    public int getCount()
    {
        return groups.size();
    }

    /**
     * Copies all keys into a new array on every call and indexes it. position must lie in 0 to
     * getCount() - 1; unlike getGroupName, there is no null fallback.
     */
    @Override
    public Object getItem(int position)
    {
        return ((String[]) groups.keySet()
                .toArray(new String[groups.size()]))[position];
    }

    @Override
    public long getItemId(int position)
    {
        // The row position is the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        RecGroupViewHolder holder = null;

        if (convertView == null)
        {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_group_item, parent,
                    false);
            holder = createHolder(convertView);
            convertView.setTag(holder);

        }
        else
        {
            holder = (RecGroupViewHolder) convertView.getTag();

        }

        Object item = getItem(position);

        // グループ名称の設定
        holder.groupNameText.setText((String) item);

        // Example: a group with 3 ids shows "(3)", and a null id list shows "(0)".
        String cntName = "(" + Integer.toString(getGroupCount(position)) + ")";

        holder.groupCountText.setText(cntName);

        if (listView != null)
        {

            // 関連付けられたリストビューの選択状態
            boolean isChecked = listView.isItemChecked(position);

            // Checked rows get the blue overlay and all others become transparent. Both cases are
            // set so that a recycled row drops its old highlight.
            if (isChecked)
            {
                convertView
                        .setBackgroundResource(R.color.highlightblueoverlay);
            }
            else
            {
                convertView.setBackgroundResource(R.color.transparent);
            }
            convertView.setSelected(isChecked);
        }

        return convertView;
    }
}
