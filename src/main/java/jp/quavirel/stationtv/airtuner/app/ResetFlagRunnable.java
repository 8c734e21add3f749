package jp.quavirel.stationtv.airtuner.app;

/**
 * Clears exitPending when run, so a later Back asks again before closing.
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
		activity.exitPending = false;
	}
}
