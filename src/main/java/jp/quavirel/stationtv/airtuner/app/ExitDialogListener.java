/*
 * Handles the answer to the exit dialog. Only the positive button acts: it clears the stored
 * preferences, calls unbindAll and then clearContext on the shared ServiceMessenger, and finishes
 * the parent activity. Any other button leaves everything as it was.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.DialogInterface;

import jp.quavirel.stationtv.common.ServiceMessenger;

// ユーザーが終了メッセージに応答した
class ExitDialogListener implements DialogInterface.OnClickListener {
    final EasySettingDeviceSearchActivity searchActivity;
    final Activity parentActivity;

    ExitDialogListener(EasySettingDeviceSearchActivity activity, Activity parentActivity) {
        this.searchActivity = activity;
        this.parentActivity = parentActivity;
    }

    // 終了させる
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                PreferenceNames.clearPreferences(parentActivity, false);

                ServiceMessenger.getInstance().unbindAll();
                ServiceMessenger.getInstance().clearContext();
                parentActivity.finish();
            default:
                break;
        }
    }
}
