/*
 * Runnable that, when it runs, sets the owning activity's exitRetryPending flag back to false.
 */
package jp.quavirel.stationtv.airtuner.app;

class ClearBusyRunnable implements Runnable {

    final ATCopyContentListActivity activity;

    ClearBusyRunnable(ATCopyContentListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void run()
    {
        activity.exitRetryPending = false;
    }

}
