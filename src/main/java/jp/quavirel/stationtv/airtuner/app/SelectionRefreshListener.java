/*
 * Recalculates the copy size and time on each selection callback, with no check of the position,
 * unlike the sort and destination listeners.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class SelectionRefreshListener implements AdapterView.OnItemSelectedListener
{
	final ATCopyConfirmActivity activity;

	SelectionRefreshListener(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		activity.updateSizeAndTime();
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {}
}
