/*
 * Handler for the EPG scan completion message; any button, whatever its which value, calls
 * completeScan on the fragment.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

// ＥＰＧスキャン完了時のメッセージ用リスナ
class EpgScanDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final EpgScanPrefsFragment mPrefs;

	EpgScanDialogClickListener(EpgScanPrefsFragment prefs) {
		mPrefs = prefs;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		mPrefs.completeScan();
	}

}
