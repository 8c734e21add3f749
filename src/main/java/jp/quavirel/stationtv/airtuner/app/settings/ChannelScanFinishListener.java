/*
 * A click on the completion button asks the channel scan preferences fragment, through
 * finishAndChannelChanged, to finish its activity with the channel-changed result.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;

/*
 * 選局設定画面の完了リスナー.
 */
class ChannelScanFinishListener implements View.OnClickListener {
	final ChannelScanPrefsFragment mPrefs;
	
	/** コンストラクタ */
	ChannelScanFinishListener(ChannelScanPrefsFragment prefs) {
		mPrefs = prefs;
	}
	
	/** 完了処理 */
	@Override
	public final void onClick(View v) {
		mPrefs.finishAndChannelChanged(mPrefs.getActivity());
	}
}
