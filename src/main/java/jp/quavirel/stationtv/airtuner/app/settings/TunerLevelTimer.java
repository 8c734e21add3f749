/*
 * Countdown timer that, when it finishes, asks for tuner level code 3004 and restarts the
 * fragment's timer.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.CountDownTimer;

import jp.quavirel.stationtv.common.CommandSender;

    /**
     * チューナーの強度を要求するタイマー
     */
    class TunerLevelTimer extends CountDownTimer {
        TunerLevelTimer(final ReceiveTunerLevelPrefsFragment fragment,
                final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        @Override
        public void onFinish() {
            CommandSender.requestCode3004(null);
            // Restarts whatever timer the fragment holds in tuner_level_timer_; if that is this
            // instance, the request repeats once per millisInFuture.
            fragment.tuner_level_timer_.start();
        }

        @Override
        public void onTick(final long millisUntilFinished) {
        }

        final ReceiveTunerLevelPrefsFragment fragment;
    }
