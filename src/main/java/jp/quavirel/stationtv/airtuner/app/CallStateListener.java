/*
 * Reacts to phone call state changes. Ringing sets the activity's resumedOnce flag and stops any
 * station search through its messenger, and returning to idle clears the flag. Other states, such
 * as offhook, change nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 電話着信状態リスナー
 *
 */
class CallStateListener extends PhoneStateListener {
    final ATScreenActivity activity;

    CallStateListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            activity.resumedOnce = false;
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            // While this flag is true, PausePlaybackListener does not exit the app.
            activity.resumedOnce = true;
            StationSettings.stopSearch(activity.messenger);
            break;
        default:
            break;
        }
    }
}
