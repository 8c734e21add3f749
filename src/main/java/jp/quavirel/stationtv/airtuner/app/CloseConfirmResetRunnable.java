/*
 * Sets the activity's closeConfirmPending flag back to false each time it runs. It reads no state,
 * so running it again does no harm.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * 終了確認保留フラグを解除する
 *
 */
class CloseConfirmResetRunnable implements Runnable {
    final ATScreenActivity activity;

    CloseConfirmResetRunnable(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeConfirmPending = false;
    }
}
