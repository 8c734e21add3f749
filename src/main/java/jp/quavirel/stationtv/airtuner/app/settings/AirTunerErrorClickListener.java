/*
 * Dialog button handler that calls the fragment's finishAndSearchDevice with the activity it was
 * built with. The which argument is never read, so every button it is attached to behaves the
 * same.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.DialogInterface;

final class AirTunerErrorClickListener implements DialogInterface.OnClickListener {
    AirTunerErrorClickListener(final ATPreferenceFragment fragment, final Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.finishAndSearchDevice(activity);
    }

    final ATPreferenceFragment fragment;
    final Activity activity;
}
