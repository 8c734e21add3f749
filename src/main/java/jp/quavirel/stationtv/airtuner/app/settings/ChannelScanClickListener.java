/*
 * Starts a channel scan by launching EasySettingChannelScanActivity for a result from the channel
 * scan fragment. A click is ignored while an alert dialog is showing. While PlaybackInfoHolder
 * reports reloading, the click is answered with a busy dialog. Once the fragment's scanning flag
 * is set, further clicks are ignored, so repeated taps launch only one scan while the flag stays
 * set.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;

import jp.quavirel.stationtv.airtuner.app.AppState;
import jp.quavirel.stationtv.airtuner.app.EasySettingChannelScanActivity;
import jp.quavirel.stationtv.airtuner.app.PlaybackInfoHolder;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

/*
 * 選局設定画面のクリックリスナー.
 */
class ChannelScanClickListener implements View.OnClickListener {
	final ChannelScanPrefsFragment mPrefs;
	final ChannelScanPrefsFragment mFrag;
	
	/** コンストラクタ */
	ChannelScanClickListener(ChannelScanPrefsFragment prefs, ChannelScanPrefsFragment frag) {
		mPrefs = prefs;
		mFrag = frag;
	}
	
	/** クリック処理 */
	@Override
	public final void onClick(View v) {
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
		
		// The flag is set before the launch, so a second tap that arrives before the new activity
		// appears does nothing.
		if (!mPrefs.channeScan_scaning_) {
			//スキャン中フラグ
			mPrefs.channeScan_scaning_=true;

			Activity activity = mFrag.getActivity();
			Intent intent = new Intent(activity, EasySettingChannelScanActivity.class);
			intent.putExtra("ActivityId", 1);

			// The title depends on the layout: single-pane uses the scan menu label and multi-pane
			// the settings title; for any other activity type, no Title extra is added.
			if (activity instanceof PreferenceActivity) {
				if (!((PreferenceActivity) activity).onIsMultiPane()) {
					// SingleMode
					String title = mPrefs.getString(R.string.label_setting_menu_scan);
					intent.putExtra("Title", title);
				} else {
					// MultiMode
					String title = mPrefs.getString(R.string.label_setting_title);
					intent.putExtra("Title", title);
				}
			}
			// AppState.pause runs just before leaving for the scan activity; the result comes back
			// to the fragment with request code 0.
			AppState.pause();
			mFrag.startActivityForResult(intent, 0);
		}
	}
}
