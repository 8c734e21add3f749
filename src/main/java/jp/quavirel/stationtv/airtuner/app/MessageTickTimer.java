/*
 * Countdown timer whose only work is sending message 13002 through ServiceMessenger, with no reply
 * messenger, at each tick interval until totalTime ends; finishing does nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;
import android.os.Messenger;
import android.os.Parcelable;

import jp.quavirel.stationtv.common.ServiceMessenger;

class MessageTickTimer extends CountDownTimer
{
	final ATCopyConfirmActivity activity;

	MessageTickTimer(ATCopyConfirmActivity container, long totalTime, long tickTime)
	{
		super(totalTime, tickTime);
		activity = container;
	}

	@Override public void onFinish() {}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Send message 13002 on every tick
		ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 13002, 0, 0, (Object) null, (String) null, (Parcelable) null);
	}
}
