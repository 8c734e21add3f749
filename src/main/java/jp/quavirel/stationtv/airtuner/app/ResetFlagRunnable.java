package jp.quavirel.stationtv.airtuner.app;

/**
 * Clears skipRefresh when run, so refreshes are allowed again.
 */
class ResetFlagRunnable implements Runnable
{
	final ATCopyConfirmActivity activity;

	ResetFlagRunnable(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void run()
	{
		activity.skipRefresh = false;
	}
}
