/*
 * Binds ChannelItem entries to scan-result rows, each with a checkbox, a channel number and a
 * name. getView inflates the row layout only when it is given no recycled view. It caches the
 * three child views in a ScanResultViewHolder stored as the view's tag, then fills them from the
 * item at the requested position. A supplied typeface is applied to both text views on every bind.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;

/**
 * チャンネル一覧画面用のリストアダプター
 */
class ScanResultAdapter extends ArrayAdapter {

    final EasySettingChannelScanResultActivity activity;
    
    private int layoutResId = 0;

    /**
     * The same list is handed to ArrayAdapter and read directly in getView, so every element must
     * be a ChannelItem or the cast there fails.
     */
    private List items = null;

    private Context context = null;
    
    private Typeface typeface = null;

    public ScanResultAdapter(EasySettingChannelScanResultActivity activity,Context context, int resId, List items, Typeface typeface) {
        super(context, resId, items);
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.layoutResId = resId;
        this.typeface = typeface;
    }

    private ScanResultViewHolder createHolder(View view) {
        ScanResultViewHolder holder = new ScanResultViewHolder();
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        holder.channelNumberView = (TextView) view.findViewById(R.id.channelNumber);
        holder.channelNameView = (TextView) view.findViewById(R.id.channelName);
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanResultViewHolder holder = null;
        View view;
        LayoutInflater inflater;
        // The inflater is looked up on each call, even when a recycled view means it is not used.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            view = inflater.inflate(layoutResId, parent, false);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            // Recycled views come from this adapter's own inflation, so their tag is the
            // ScanResultViewHolder set above.
            holder = (ScanResultViewHolder) view.getTag();
        }

        ChannelItem item = (ChannelItem) items.get(position);
        // The checkbox only reflects ChannelItem.isEnabled; nothing here writes a toggle back to
        // the item.
        holder.checkBox.setChecked(item.isEnabled());
        // With a null typeface the text views keep whatever typeface they already had, which on a
        // recycled row is the one set before.
        if(typeface != null) {
            holder.channelNumberView.setTypeface(typeface);
            holder.channelNameView.setTypeface(typeface);
        }
        holder.channelNumberView.setText(item.getChannelNumber());
        holder.channelNameView.setText(item.getChannelName());
        return view;
    }
}
