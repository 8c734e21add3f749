/*
 * Adapts a list of ChannelItem objects to rows of a given layout, each showing a now-watching icon
 * for a selected item, the extra info as title and the channel name as subtitle. getView reuses
 * recycled rows and keeps their child views in an ItemViewHolder stored as the row's tag, so
 * findViewById runs once per inflated row. clearNowWatching resets the selected flag on every item
 * in the list reference passed to the constructor.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * ItemAdapter.
 */
public class ItemAdapter extends ArrayAdapter {

	private Context		context;
	private List		items;
	private int			layoutResId;

	/**
	 * Initialize ItemAdapter.
	 * @param context
	 * @param resource
	 * @param data
	 */
	public ItemAdapter(Context context, int resource, List data) {
		super(context, resource, data);
		this.context = context;
		this.items = data;
		this.layoutResId = resource;
	}

	/**
	 * @see android.widget.ArrayAdapter#getContext()
	 */
	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * Returns the row layout resource ID.
	 * @return layoutResId ID of layout.
	 */
	public int getLayoutResId() {
		return layoutResId;
	}

	/**
	 * Returns the items.
	 * @return items Items.
	 */
	public List getItems() {
		return items;
	}

	/**
	 * @see android.widget.ArrayAdapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ItemViewHolder holder = null;

		// Inflate Layout.
		LayoutInflater layoutInflater = (LayoutInflater)getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if( row == null ) {
			// attachToRoot is false because the ListView adds the row itself; the parent is passed
			// only so the layout params resolve.
			row = layoutInflater.inflate(getLayoutResId(), parent, false);
			holder = createViewHolder(row);
			row.setTag(holder);
		}
		else {
			// A recycled row always carries the holder set when it was inflated, so its views are
			// not looked up again.
			holder = (ItemViewHolder)row.getTag();
		}

		// Every element must be a ChannelItem or this cast throws ClassCastException.
		ChannelItem item = (ChannelItem)getItems().get(position);
		if( item.isSelected() ) {
			holder.icon.setImageResource(R.drawable.ic_nowwatching);
		} else {
			// The icon is cleared explicitly because a recycled row may still show the icon of a
			// selected item it showed before.
			holder.icon.setImageDrawable(null);
		}
		holder.titleText.setText(item.getExtraInfo());
		holder.subtitleText.setText(item.getChannelName());

		return row;
	}

	/**
	 * Create ViewHolder.
	 */
	private ItemViewHolder createViewHolder(View row) {
		ItemViewHolder holder = new ItemViewHolder();
		holder.icon = (ImageView)row.findViewById(R.id.icon);
		holder.titleText = (TextView)row.findViewById(R.id.title_text);
		holder.subtitleText = (TextView)row.findViewById(R.id.subtitle_text);
		return holder;
	}

	/**
	 * Clear NowWatching.
	 */
	public void clearNowWatching() {
		// Only the flags change here; visible rows drop the icon only when getView runs for them
		// again.
		for( ChannelItem item : (List<ChannelItem>)items ) {
			item.setSelected(false);
		}
	}
}
