/*
 * Reacts to a change of the logging-level preference by opening the fragment's LogginglevelDialog
 * and passing the requested state as the "checked" argument.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.SwitchPreference;

class LogLevelChangeListener implements Preference.OnPreferenceChangeListener {

    final TunerInitializePrefsFragment prefsFragment;

    /**
     * コンストラクタ
     * 
     * @param prefsFragment
     *            PrefsFragment
     */
    LogLevelChangeListener(TunerInitializePrefsFragment prefsFragment) {
        this.prefsFragment = prefsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // スイッチ以外、またはボタンの状態が変化した場合のみ処理
        if (!(preference instanceof SwitchPreference)
                || ((SwitchPreference) preference).isChecked() != (Boolean) newValue) {
            final String TAGNAME = "StationTV";

            Bundle args = new Bundle();
            // The value is parsed from its string form, so a Boolean true or the text "true" in
            // any letter case gives true, and anything else gives false.
            boolean checked = Boolean.valueOf(newValue.toString());
            args.putBoolean("checked", checked);
            TunerInitializePrefsFragment.LogginglevelDialog dialog = new TunerInitializePrefsFragment.LogginglevelDialog(
                    prefsFragment);
            dialog.setArguments(args);
            dialog.show(prefsFragment.getFragmentManager(), TAGNAME);
        }
        // Returning true lets the preference store the new value immediately, independent of the
        // dialog just shown.
        return true;
    }
}
