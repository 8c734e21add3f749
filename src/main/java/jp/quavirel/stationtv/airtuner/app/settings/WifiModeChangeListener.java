/*
 * Handles toggling the Wi-Fi mode switch. If the value did not change, it returns true and does
 * nothing. When the fragment's mode preference exists, turning the switch off opens WifiModeDialog
 * and turning it on calls owner.settingAutoMode. In both of those cases it returns false.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.preference.Preference;
import android.preference.SwitchPreference;

class WifiModeChangeListener implements Preference.OnPreferenceChangeListener {

    final WifiSettingPrefsFragment owner;

    final WifiSettingPrefsFragment prefsFragment;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     * @param prefsFragment
     *            PrefsFragment
     */
    WifiModeChangeListener(WifiSettingPrefsFragment owner,
            WifiSettingPrefsFragment prefsFragment) {
        this.owner = owner;
        this.prefsFragment = prefsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // スイッチの状態が変化していない場合は何もしない
        if (preference instanceof SwitchPreference
                && ((SwitchPreference) preference).isChecked() == (Boolean) newValue) {
            return true;
        }

        boolean checked = Boolean.valueOf(newValue.toString());

        // If the fragment has no mode preference, nothing is shown or applied, but false is still
        // returned.
        if (prefsFragment.mModePreference != null) {
            if (checked == false) {
                WifiSettingPrefsFragment.WifiModeDialog dialog = new WifiSettingPrefsFragment.WifiModeDialog();
                dialog.show(owner.getFragmentManager(), "dialog");
            } else {
                owner.settingAutoMode();
            }
        }
        // Returning false stops the preference from storing the new switch value itself.
        return false;
    }
}
