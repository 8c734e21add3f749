/*
 * Flips the keyword screen zoom, refreshes the layout and saves the new value. This happens only
 * when the update method is nonzero, or when special mode is on with a local source; otherwise the
 * toggle is ignored.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ズームトグルリスナー
 *
 */
class ZoomToggleListener implements ToggleListener {
    final ATScreenActivity activity;

    ZoomToggleListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomToggled() {
        if ((DeviceConfig.getUpdateMethod() != 0) || (DisplayModeState.isSpecialMode() && PlaybackInfoHolder.isUseLocalSource())) {
            activity.keywordScreenZoom = !activity.keywordScreenZoom;
            ATScreenActivity.updateLayout(activity, true);
            SharedPreferences preferences = activity.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
            // If preferences is null, the flag and layout still change but nothing is saved.
            if (preferences != null) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("preference_key_keyword_screen_zoom", activity.keywordScreenZoom);
                edit.commit();
            }
        }
    }
}
