/*
 * Feeds the group list, one row per key of the LinkedHashMap passed in, each shown with the number
 * of ids in that group. Rows follow the map's insertion order, because getItem and getGroupName
 * turn the key set into an array and index it by position. Counts come from the activity's
 * getGroupIds rather than from the map, and row highlighting follows the ListView's checked state
 * once setListView has been called.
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

/**
 * 一覧画面にコンテンツ情報を提供するアダブター。
 */
class GroupListAdapter extends BaseAdapter {
    final ATCopyContentListActivity activity;
    private Context context = null;
    /**
     * Held by reference and not copied, so later changes to the map show up in getCount and
     * getView.
     */
    private LinkedHashMap groups = null;
    /**
     * Null until setListView is called; while it is null, getView leaves a row's background and
     * selected state as they were.
     */
    private ListView listView = null;


    public GroupListAdapter(ATCopyContentListActivity mainActivity, Context ctx, LinkedHashMap values)
    {
        super();

        activity = mainActivity;
        context = ctx;
        groups = values;
    }

    private GroupViewHolder createHolder(View view)
    {
        GroupViewHolder r = new GroupViewHolder(this);
        r.nameText = (TextView) view.findViewById(R.id.group_name_text);
        r.countText = (TextView) view.findViewById(R.id.group_cnt_text);
        return r;
    }

    public int getGroupSize(int position)
    {
        ArrayList items = activity.getGroupIds(position);
        // A null group list counts as empty, so its row shows (0).
        return (items != null) ? items.size() : 0;
    }

    public void setListView(ListView value)
    {
        listView = value;
    }

    /**
     * Returns null for an empty map or a position past the last key, whereas getItem throws for
     * such a position.
     */
    public String getGroupName(int position)
    {
        String result = null;

        Set keys = groups.keySet();
        if (keys.size() > 0) {
            Object[] items = keys.toArray();
            if (position < items.length) {
                result = (String)items[position];
            }
        }
        return result;
    }

    @Override
    public int getCount()
    {
        return groups.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Builds a new key array on each call, so every getView costs time in proportion to the
        // number of groups.
        String keys[] = new String[groups.size()];
        return ((String[])groups.keySet().toArray(keys))[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * コンテンツ情報から、各行のViewを生成する。
     * ただし一つ一つ新規生成を行うと、処理が遅くなるため、
     * convertViewがnullでない場合は生成済みViewを再利用する。
     *
     * @param position    リスト行番号値（ゼロ起点）
     * @param convertView (recycle) 再利用対象のView。
     * @param parent      追加先View。
     * @return 生成済みコンテンツ情報のView。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GroupViewHolder holder;    // リスト行提供Viewの保持オブジェクト。
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_group_item, parent, false);
            holder = createHolder(convertView);

            // 直接ではなく、専用の保持オブジェクトで保持しておく。
            convertView.setTag(holder);
        } else {
            // 生成済みのViewを再利用する。
            holder = (GroupViewHolder) convertView.getTag();
        }

        // リスト上には、コンテンツ情報必要欄のデータのみを設定する。
        String data = (String) getItem(position);
        holder.nameText.setText(data);
        // For example, a group holding 3 ids shows as (3).
        data = "(" + Integer.toString(getGroupSize(position)) + ")";
        holder.countText.setText(data);
        if (listView != null) {
            boolean checked = listView.isItemChecked(position);
            // Background and selected state are both set on every call because a recycled view can
            // still carry the highlight of an earlier row.
            convertView.setBackgroundResource(checked ? R.color.highlightblueoverlay : R.color.transparent);
            convertView.setSelected(checked);
        }

        return convertView;
    }
}
