/*
 * Shows ChannelItem entries as single-choice rows of "number name" text, with one row checked.
 * getView inflates a row only when it is given no recycled view and keeps the CheckedTextView in a
 * SingleChoiceViewHolder tag. The checked row is the one whose position equals selectedIndex,
 * which setSelectedIndex sets.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;

/**
 * チャンネルリストを表示するためのアダプター
 */
public class SingleChoiceAdapter extends ArrayAdapter {

    private int layoutResId = 0;

    private List items = null;

    private Context context = null;

    /**
     * Defaults to 0, so the first row is checked until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param resId ListView行リソースID
     * @param items アイテム
     */
    public SingleChoiceAdapter(Context context, int resId, List items) {
        super(context, resId, items);
        layoutResId = resId;
        this.context = context;
        this.items = items;
    }

    /**
     * アイテムビュー生成
     *
     * @param view アイテムビュー
     * @return ViewHolderインスタンス
     */
    private SingleChoiceViewHolder createHolder(View view) {
        SingleChoiceViewHolder holder = new SingleChoiceViewHolder();
        holder.titleView = (CheckedTextView) view.findViewById(R.id.text_view_title);
        return holder;
    }

    /**
     * 選択中のインデックスを設定する
     * @param index 選択インデックス
     */
    public void setSelectedIndex(int index) {
        // Only the field changes; the list is not notified, so visible rows update only when they
        // are bound again.
        selectedIndex = index;
    }

    /**
     * 表示するアイテムビューを取得する
     *
     * @param position アイテムのインデックス
     * @param convertView  Viewリソース
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleChoiceViewHolder holder = null;
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResId, parent, false);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            holder = (SingleChoiceViewHolder) view.getTag();
        }

        ChannelItem item = (ChannelItem) items.get(position);
        // A null item, or one with no channel id, leaves the text as it was, so a recycled row
        // keeps the previous row's text.
        if (item != null && item.getChannelId() != null) {
            String number = item.getChannelNumber();
            String name = item.getChannelName();
            // Example: number "011" and name "News" give the row text "011 News".
            holder.titleView.setText(number + " " + name);
        }
        // This runs for every position, so a recycled row loses a stale check mark; a
        // selectedIndex of -1 or past the end checks no row.
        holder.titleView.setChecked(selectedIndex == position);
        return view;
    }
}
