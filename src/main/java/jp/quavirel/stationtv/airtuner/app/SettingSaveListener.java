/*
 * After a setting change succeeds, copies pendingChannelId to confirmedChannelId. Outside special
 * mode it then applies playback; in special mode it cancels the pending play and closes the
 * dialog. A failure clears confirmedChannelId. channelSwitching is reset either way.
 */
package jp.quavirel.stationtv.airtuner.app;

import jp.quavirel.stationtv.airtuner.app.settings.SettingChangeListener;

/**
 * 設定変更完了リスナー
 *
 */
class SettingSaveListener implements SettingChangeListener {
    final ATScreenActivity activity;

    SettingSaveListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String action, boolean success) {
        if (success) {
            activity.confirmedChannelId = activity.pendingChannelId;
            if (!DisplayModeState.isSpecialMode()) {
                activity.applyPlaybackState();
            } else {
                activity.pendingPlay = false;
                activity.dismissDialog();
            }
        } else {
            activity.confirmedChannelId = null;
        }
        activity.channelSwitching = false;
    }
}
