/*
 * On a click, starts an EPG scan through EpgScanPrefsFragment.startScanChannel. The click is
 * ignored while an alert dialog is showing. If PlaybackInfoHolder reports the tuner reloading, a
 * busy dialog with an OK button is shown instead of starting the scan.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.view.View;

import jp.quavirel.stationtv.airtuner.app.PlaybackInfoHolder;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

/*
 * 番組表設定のクリックリスナー.
 */

class EpgScanClickListener implements View.OnClickListener {
	final EpgScanPrefsFragment mPrefs;

	/** コンストラクタ */
	EpgScanClickListener(EpgScanPrefsFragment prefs) {
		mPrefs = prefs;
	}

	@Override
	public void onClick(View v) {
		// ダイアログ表示中は処理しない
		if (AlertDialogFragment.isShowingDialog()) {
			return;
		}
		// チューナー使用中は処理しない
		if (PlaybackInfoHolder.isReloading()) {
			// ビジー通知ダイアログ表示
			Activity activity = mPrefs.getActivity();
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setPositiveButton(R.string.label_general_ok, null);
			builder.setMessage(activity.getString(R.string.label_airtuner_busy));
			AlertDialogFragment.show(activity, builder);
			return;
		}
		// Reached only after both the dialog check and the reloading check have passed.
		mPrefs.startScanChannel();
	}

}
