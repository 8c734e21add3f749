/*
 * Spinner selection handler that passes the chosen position to the list activity's resolveFilter
 * to pick a filter.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class ContentSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ATRecContentListActivity activity;
	
	ContentSelectedListener(ATRecContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// While viewMode is -1 the selection is dropped, so no filter is applied in that state.
		if (activity.viewMode != -1){
			activity.resolveFilter(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
