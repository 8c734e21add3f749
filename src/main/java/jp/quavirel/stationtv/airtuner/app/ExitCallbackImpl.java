/*
 * Exit callback that finishes all activities through AppState, sets the app to locked, then
 * finishes its own list activity.
 */
package jp.quavirel.stationtv.airtuner.app;

class ExitCallbackImpl implements ExitCallback
{
    final ATCopyContentListActivity activity;

    ExitCallbackImpl(ATCopyContentListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onExit()
    {
        AppState.finishAllActivities();
        AppState.setLocked(true);
        activity.finish();
    }
}
