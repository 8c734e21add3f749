/*
 * Spinner selection handler that passes the chosen position to the list activity's changeSortType
 * as the new sort type.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class ContentItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ATRecContentListActivity activity;
	
	ContentItemSelectedListener(ATRecContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// While viewMode is -1 the selection is dropped, so no sort change happens in that state.
		if (activity.viewMode != -1){
			activity.changeSortType(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
