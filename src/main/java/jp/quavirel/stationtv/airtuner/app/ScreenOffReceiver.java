package jp.quavirel.stationtv.airtuner.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered together with the exit callback by ATCopyContentListActivity: when the screen goes
 * off, the app is closed through that callback.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    final ATCopyContentListActivity activity;

    ScreenOffReceiver(ATCopyContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_SCREEN_OFF runs the exit callback; any other action delivered here is
        // ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppState.invokeExitCallback();
        }
    }
}
