/*
 * Countdown whose ticks do nothing; when it finishes, it asks ServiceMessenger to bind the air
 * tuner service with the given handler, but only if the activity's serviceReady flag is still
 * false. If the service connected before the time ran out, the timer does nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;

class TimeoutTimer extends CountDownTimer
{
    final MessageHandler                request;
    final ATCopyContentListActivity     activity;

    TimeoutTimer(ATCopyContentListActivity mainActivity, long millisInFuture, long countDownInterval, MessageHandler handler)
    {
        super(millisInFuture, countDownInterval);
        activity = mainActivity;
        request = handler;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {

    }

    @Override
    public void onFinish()
    {
        if (!activity.serviceReady) {
            // サービス未接続ならバインドを要求する。
            ServiceMessenger.getInstance().bind(request, DeviceConfig.getAirtunerServiceAction());
        }
    }
}
