/*
 * When the countdown ends, stops the station search, hides the protection frames, clears the
 * reloading flag and opens a content list activity for a result. If the local-source flag is set,
 * it opens ATCopyContentListActivity and clears the flag in the same step, so the next finish
 * opens ATRecContentListActivity unless the flag is set again. PlaybackInfoHolder's description is
 * passed as ObjectId.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Messenger;

/**
 * 終了時にコンテンツ一覧画面を開くタイマー
 *
 */
class RecordingCountDownTimer extends CountDownTimer {
    final ATScreenActivity activity;
    final Context context;

    RecordingCountDownTimer(ATScreenActivity activity, long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onFinish() {
        StationSettings.stopSearch((Messenger) null);
        activity.hideProtectionFrames();
        PlaybackInfoHolder.setReloading(false);
        {
            Intent intent;
            if (PlaybackInfoHolder.isUseLocalSource()) {
                PlaybackInfoHolder.setUseLocalSource(false);
                intent = new Intent(context, ATCopyContentListActivity.class);
            } else {
                intent = new Intent(context, ATRecContentListActivity.class);
            }
            intent.putExtra("ObjectId", PlaybackInfoHolder.getDescription());
            activity.startActivityForResult(intent, 0);
        }

    }

    @Override
    public void onTick(long arg0) {
        // nothing to do
    }
}
