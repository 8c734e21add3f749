/*
 * Counts down once and then ends the edit. onTick does nothing. onFinish marks the activity as
 * timed out and calls finishEdit.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

class ReservationCountdownTimer
        extends CountDownTimer {
    final ATReservationEditActivity activity;

    ReservationCountdownTimer(ATReservationEditActivity editActivity, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        activity = editActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The flag is set before finishEdit is called, so it is already true while that call runs.
        activity.timerExpired = true;
        activity.finishEdit();
    }
}
