/*
 * Opens a new ATCopyConfirmActivity.CopyCancelDialog on the activity's fragment manager for each
 * click, tagged "StationTV"; nothing else runs here.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class CopyCancelClickListener implements View.OnClickListener
{
	final ATCopyConfirmActivity activity;

	CopyCancelClickListener(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void onClick(View view)
	{
		ATCopyConfirmActivity.CopyCancelDialog dlg = new ATCopyConfirmActivity.CopyCancelDialog();
		dlg.show(activity.getFragmentManager(), "StationTV");
	}
}
