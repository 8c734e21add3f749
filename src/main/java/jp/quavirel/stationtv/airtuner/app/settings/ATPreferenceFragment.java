/*
 * Base preference fragment that ends the hosting settings activity with a result code and tracks
 * whether the fragment is alive. Each finish helper acts only when the host is a
 * SettingsPreferences, writing the code both to the static SettingsPreferences.resultCode and to
 * setResult before finish, so both carry the same value. Subclasses that handle service messages
 * check isDestroyed first, and call onDisConnectAirTuner to show an error dialog.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

/**
 * PreferenceFragmentクラス
 *
 */
public class ATPreferenceFragment extends PreferenceFragment {
    /**
     * Starts true, so isDestroyed also reports true before onCreate has run, not only after
     * onDestroy.
     */
    private boolean isDestroyed_ = true;

    protected void finishAndChannelChanged(final Activity activity) {
        if (activity instanceof SettingsPreferences) {
            SettingsPreferences.resultCode = -4;
            activity.setResult(-4);
            activity.finish();
        }
    }

    protected void finishAndSearchDevice(final Activity activity) {
        if (activity instanceof SettingsPreferences) {
            SettingsPreferences.resultCode = -2;
            activity.setResult(-2);
            activity.finish();
        }
    }

    protected void finishApp(final Activity activity) {
        finishApp(activity, -1);
    }

    protected void finishApp(final Activity activity, final int resultCode) {
        if (activity instanceof SettingsPreferences) {
            SettingsPreferences.resultCode = resultCode;
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    protected void finishPreferences(final Activity activity, final int resultCode) {
        if (activity instanceof SettingsPreferences) {
            SettingsPreferences.resultCode = resultCode;
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * @return isDestroyed_
     */
    public boolean isDestroyed() {
        return isDestroyed_;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroyed_ = false;
        SettingsPreferences.created = true;
    }

    @Override
    public void onDestroy() {
        // Set before calling super, so any message handled during the rest of teardown is already
        // ignored by the subclasses' isDestroyed checks.
        isDestroyed_ = true;
        super.onDestroy();
    }

    protected void onDisConnectAirTuner() {
        int method = DeviceConfig.getUpdateMethod();
        // No dialog is shown for update method 3; for any other value an error message appears
        // whose OK button is handled by AirTunerErrorClickListener.
        if (method != 3) {
            Activity activity = getActivity();
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setMessage(R.string.error_at_com_1001);
            builder.setPositiveButton(R.string.label_general_ok, new AirTunerErrorClickListener(this, activity));
            AlertDialogFragment.show(activity, builder);
        }
    }

    protected void setChannelChangedResultCode(final Activity activity) {
        if (activity instanceof SettingsPreferences) {
            // Only sets a static flag; unlike the finish helpers it neither sets a result nor
            // finishes the activity.
            SettingsPreferences.channelChanged = true;
        }
    }

}
