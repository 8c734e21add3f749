/*
 * Drives the multi-select mode of the favorites list. Preparing the mode sets the activity's
 * inActionMode flag, stores the mode, rebuilds the menu and installs a reusable title view that
 * carries a popup menu. Checking rows updates the count label and reveals Delete, Delete opens the
 * delete dialog, and ending the mode clears the flag. Each step calls the adapter's
 * notifyDataSetChanged so rows redraw with drag handles hidden or shown and checked highlights
 * current.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.ActionBar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.PopupMenu;
import android.widget.TextView;

class FavoritePageActionModeCallback implements AbsListView.MultiChoiceModeListener
{
	final ActionBar actionBar;
	final ATFavoritePageListActivity activity; 
		final ATFavoritePageListActivity context;
		
		FavoritePageActionModeCallback(ATFavoritePageListActivity owner, ATFavoritePageListActivity ownerContext, ActionBar bar) {
			activity = owner;
			context = ownerContext;
			actionBar = bar;
		}

		@Override
    	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    		// Every item reports handled by returning true; only Delete does anything, showing a
    		// FavoriteDeleteDialog under the tag "StationTV".
    		switch (item.getItemId()) {
    		case R.id.menu_item_delete:
    			new ATFavoritePageListActivity.FavoriteDeleteDialog().show(activity.getFragmentManager(), "StationTV");
    			break;
    		}

    		return true;
    	}

 @Override
 public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
     // Creation runs the full preparation itself only when DeviceConfig.isLollipopMr1OrLater() is
     // true.
     if (DeviceConfig.isLollipopMr1OrLater()) {
         onPrepareActionMode(mode, menu);
     }
 	return true;
 }
 	@Override
 	public final void onDestroyActionMode(ActionMode mode) {
 		mode.getMenu().clear();
 		activity.adapter.notifyDataSetChanged();
 		activity.inActionMode = false;
 	}
	
 	@Override
 	public final void onItemCheckedStateChanged(ActionMode mode, int position,
 			long id, boolean checked) {
 		final int checkedCount = activity.listView
 				.getCheckedItemCount();

 		// Delete becomes visible once any row is checked; this method does not hide it again.
 		if (checkedCount > 0) {
 			MenuItem item = mode.getMenu().findItem(
 					R.id.menu_item_delete);
 			if (item != null) {
 				item.setVisible(true);
 			}
		}
 		
 		// The label is rebuilt from the list's checked count, for example 2 after a second row is
 		// checked.
 		final String label = context.getString(
 				R.string.label_individual_selection,
 				checkedCount);

 		TextView tv = (TextView) mode.getCustomView()
 				.findViewById(R.id.title_text);
 		tv.setText(label);

 		activity.adapter.notifyDataSetChanged();
 	}

 	@Override
 	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
 		activity.inActionMode = true;
 		activity.adapter.notifyDataSetChanged();
 		activity.actionMode = mode;
 		// The menu is cleared before inflating so repeated preparation does not add the items
 		// twice, and Delete starts hidden until a row is checked.
 		menu.clear();
 		activity.getMenuInflater().inflate(
 				R.menu.favorite_page_list_action_mode_options_at, menu);

 		MenuItem item = menu.findItem(R.id.menu_item_delete);
 		if (item != null) {
 			item.setVisible(false);
 		}
 		
 		
         final LayoutInflater inflater = context.getLayoutInflater();

         // The custom view is inflated once and kept on the activity, so later preparations reuse
         // it and replace its click listener.
         if (activity.actionModeView == null) {
             activity.actionModeView = inflater
                     .inflate(R.layout.view_text_spinner_action_mode, null);
         }
         String label = context.getString(R.string.label_individual_selection, 0);
         TextView tv = (TextView)activity.actionModeView.findViewById(R.id.title_text);
         tv.setText(label);
         int height = actionBar.getHeight();
         

         activity.actionModeView.setMinimumHeight(height);
         PopupMenu popupMenu = new PopupMenu(context, activity.actionModeView);
         popupMenu.inflate(R.menu.favorite_list_action_mode_popup_at);
 		popupMenu.setOnMenuItemClickListener(
 				new FavoritePopupMenuListener(this, mode));
         activity.actionModeView.setOnClickListener(
 				new ActionMenuClickListener(this,popupMenu));
         mode.setCustomView(activity.actionModeView);
         return true;
 	}
		

}
