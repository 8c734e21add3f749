/*
 * Preference click handler that shows the fragment's progress dialog, then sends message 8008
 * through ServiceMessenger with zero arguments and no payload. Nothing here dismisses the dialog,
 * and returning false lets normal preference click handling continue.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Messenger;
import android.os.Parcelable;
import android.preference.Preference;

import jp.quavirel.stationtv.common.ServiceMessenger;

/*
 * ICommandSendClick の呼び出しリスナ.
 */
class ICommandSendClickListener implements Preference.OnPreferenceClickListener {
	final ICommandPrefsFragment mPrefs;

	/** コンストラクタ */
	ICommandSendClickListener(ICommandPrefsFragment prefs) {
		mPrefs = prefs;
	}

	/** 処理中ダイアログを表示し、コマンドを送信する */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// 処理中ダイアログを表示する
		mPrefs.mProgressDialog.show();

		// コマンド送信
		ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 8008, 0, 0, (Object) null, (String) null, (Parcelable) null);

		return false;
	}

}
