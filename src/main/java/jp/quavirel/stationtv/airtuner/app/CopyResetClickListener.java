package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

/**
 * Ends the copy as failed with false, unlike the timer path, which passes true.
 */
class CopyResetClickListener implements View.OnClickListener
{
	final ATCopyConfirmActivity activity;

	CopyResetClickListener(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void onClick(View view)
	{
		ATCopyConfirmActivity.onCopyFailed(activity, false);
	}
}
