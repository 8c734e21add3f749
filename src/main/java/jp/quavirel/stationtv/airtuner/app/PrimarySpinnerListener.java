/*
 * Handles the main sort spinner. It re-sorts only when the position differs from the static
 * sortType, then copies the position to the quality spinner so both show the same choice.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class PrimarySpinnerListener implements AdapterView.OnItemSelectedListener
{
	final ATCopyConfirmActivity activity;

	PrimarySpinnerListener(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		if (ATCopyConfirmActivity.sortType != pos)
			activity.sortItems(pos);

		if (activity.qualitySpinner != null)
			activity.qualitySpinner.setSelection(pos);
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {}
}
