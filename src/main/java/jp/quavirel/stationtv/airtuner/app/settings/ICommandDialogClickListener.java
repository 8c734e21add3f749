/*
 * Preference click handler that shows a new ICommandDialog for the fragment under the tag
 * StationTV. It returns false, so normal preference click handling still runs.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.preference.Preference;

/*
 * ICommandDialog の呼び出しリスナ.
 */
class ICommandDialogClickListener implements Preference.OnPreferenceClickListener {
	final ICommandPrefsFragment mPrefs;
	
	/** コンストラクタ */
	ICommandDialogClickListener(ICommandPrefsFragment prefs) {
		mPrefs = prefs;
	}
	
	/** DialogFragmentを表示する */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		new ICommandPrefsFragment.ICommandDialog(mPrefs).show(mPrefs.getFragmentManager(), "StationTV");
		
		return false;
	}
}
