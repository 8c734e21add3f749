/*
 * Supplies rows for the favorites list straight from FavoritePageStore, so the count and titles
 * follow the store's current order. A selected index marks the row being moved: its title is
 * hidden, and moveItem swaps it with the target slot and follows it there. Each row's drag handle
 * hides in action mode and forwards touches through RowTouchListener, and checked rows get a
 * highlight background.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class FavoritePageAdapter extends BaseAdapter {
	/**
	 * -1 means no row is selected, which makes moveItem do nothing.
	 */
	private int selectedIndex = -1;
	private LayoutInflater inflater;
	private Context context;
	final ATFavoritePageListActivity activity;
	
	public FavoritePageAdapter(ATFavoritePageListActivity owner, Context context) {
		super();
		activity = owner;
		
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clearSelection() {
		selectedIndex = -1;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	public void moveItem(int toIndex) {
		if (selectedIndex >= 0) {
			// For example, with index 2 selected, moveItem(3) swaps pages 2 and 3, and the
			// selection becomes 3.
			FavoritePageStore.swapPages(selectedIndex, toIndex);
			selectedIndex = toIndex;
		}
	}
	
	@Override
	public int getCount() {
		return FavoritePageStore.count();
	}

	@Override
	public Object getItem(int position) {
		return FavoritePageStore.getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View newView = convertView;

		if (newView == null) {
			newView = inflater.inflate(R.layout.adapter_favorite_page_row,
					null);
		}

		ImageView dragImageView = (ImageView) newView
				.findViewById(R.id.drag_image_view);
		if (dragImageView != null) {
			// A fresh listener is set each time because a recycled row view may now show a
			// different position.
			dragImageView.setOnTouchListener(new RowTouchListener(this, parent, position));

			dragImageView
					.setVisibility((activity.inActionMode) ? View.INVISIBLE
							: View.VISIBLE);
		}

		TextView titleTextView = (TextView) newView
				.findViewById(R.id.text_view_title);
		if (titleTextView != null) {
			titleTextView.setText(FavoritePageStore.getTitle(position));

			if (position == selectedIndex) {
				titleTextView.setVisibility(View.INVISIBLE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
			}
		}

		boolean checked = activity.listView
				.isItemChecked(position);
		newView.setBackgroundResource(checked ? R.color.highlightblueoverlay
				: R.color.transparent);

		newView.setSelected(checked);

		return newView;
	}
}
