package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

/**
 * Retry button: rebuilds the copy list with false (back to Confirm_Retry), unlike the timer path, which passes true and starts at once.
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
		activity.prepareCopy(false);
	}
}
