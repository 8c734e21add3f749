/*
 * Handles battery-change broadcasts for the device-search activity, copying the battery level and
 * status into that activity. The battery dialog's visibility then decides the next step. If the
 * dialog is showing and the status is 2, a firmware update starts (the pending form in phase 8)
 * and the dialog closes. If the activity is in phase 5 and the battery is not ready, message 1022
 * goes to the service and the dialog is shown if it is hidden.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * バッテリー状態変化の通知受け取り処理を委譲する
 */
class BatteryReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
            // Missing extras fall back to 0 for both the level and the status.
            activity.batteryLevel = intent.getIntExtra("level", 0);
            activity.batteryStatus = intent.getIntExtra("status", 0);
            if (activity.batteryDialog != null) {
                boolean flag = false;
                if (activity.batteryDialog.getDialog() != null) {
                    if (activity.batteryDialog.getDialog().isShowing()) {
                        flag = true;
                    }
                }
                // Status 2 equals BatteryManager.BATTERY_STATUS_CHARGING; the update starts only
                // if the dialog is on screen at that moment, so charging with the dialog closed
                // does nothing here.
                if (activity.batteryStatus == 2 && flag) {
                    if (activity.getPhase() == 8) {
                        activity.startPendingFirmwareUpdate(activity.batteryDialog.GetFwUrl(), activity.batteryDialog.GetFwUpdateInfo());
                    } else {
                        activity.startFirmwareUpdate(activity.batteryDialog.GetFwUrl(), activity.batteryDialog.GetFwUpdateInfo());
                    }
                    activity.batteryDialog.dismiss();
                }
            }
            // Message 1022 is sent on every matching broadcast while this condition lasts, but the
            // dialog is shown only when not already visible, so repeated broadcasts do not stack
            // dialogs.
            if (!activity.isBatteryReady() && activity.getPhase() == 5) {
                ServiceMessenger messenger = ServiceMessenger.getInstance();
                messenger.sendWithParcelable(null, 
                        1022, 0, 0, null, null, null);
                boolean flag1 = false;
                if (activity.batteryDialog != null) {
                    if (activity.batteryDialog.getDialog() != null) {
                        if (activity.batteryDialog.getDialog().isShowing()) { // ダイアログが表示中の場合
                            flag1 = true;
                        }
                    }
                }
                if (activity.batteryDialog != null && !flag1) { // ダイアログを表示
                    activity.batteryDialog.show(activity.getFragmentManager(), "StationTV");
                }
            }
        }
    }
    /**
     * コンストラクタ<br>
     * @param deviceSearchActivity EasySettingDeviceSearchActivity
     */
    BatteryReceiver(EasySettingDeviceSearchActivity deviceSearchActivity) {
        super();
        activity = deviceSearchActivity;
    }
    
    /**親アクティビティへの参照 */
    final EasySettingDeviceSearchActivity activity;
}
