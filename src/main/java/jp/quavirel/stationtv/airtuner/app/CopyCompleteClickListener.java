/*
 * Opens a new ATCopyConfirmActivity.CopyCompleteDialog on the activity's fragment manager for each
 * click, tagged "StationTV"; nothing else runs here.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class CopyCompleteClickListener implements View.OnClickListener
{
	final ATCopyConfirmActivity activity;

	CopyCompleteClickListener(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void onClick(View view)
	{
		ATCopyConfirmActivity.CopyCompleteDialog dlg = new ATCopyConfirmActivity.CopyCompleteDialog();
		dlg.show(activity.getFragmentManager(), "StationTV");
	}
}
