/*
 * Preference click handler that opens a new WifiModeDialog through the owner's fragment manager
 * under the tag "dialog", the same tag WifiModeChangeListener uses.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.preference.Preference;

class WifiModeClickListener implements Preference.OnPreferenceClickListener {

    final WifiSettingPrefsFragment owner;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     */
    WifiModeClickListener(WifiSettingPrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        WifiSettingPrefsFragment.WifiModeDialog dialog = new WifiSettingPrefsFragment.WifiModeDialog();
        dialog.show(owner.getFragmentManager(), "dialog");
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
