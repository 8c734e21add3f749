package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;
import android.widget.TextView;

import jp.quavirel.stationtv.common.CopyLogEvent;
import jp.quavirel.stationtv.common.CopyLogManager;

class RetryCountdownTimer extends CountDownTimer
{
	final ATCopyConfirmActivity activity;

	RetryCountdownTimer(ATCopyConfirmActivity container, long totalTime, long tickTime)
	{
		super(totalTime, tickTime);
		activity = container;
	}

	/**
	 * While an item's error dialog is open, it only arms autoRetry (the retry runs when the dialog
	 * goes); otherwise it logs the auto retry and starts the copy again.
	 */
	@Override
	public void onFinish()
	{
		if (activity.itemErrorDialog != null)
			activity.autoRetry = true;
		else
		{
			CopyLogManager.addCopyLog(activity.getApplicationContext(), CopyLogEvent.AutoRetry);
			activity.prepareCopy(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		TextView text_retry = (TextView) activity.findViewById(R.id.text_copy_retry_countdown);
		if (text_retry != null)
		{
			// Shows whole seconds left, rounded down, for example 4999 ms shows 4.
			text_retry.setText(String.format(activity.getString(R.string.message_copy_retry_countdown), millisUntilFinished / 1000));
		}
	}
}
