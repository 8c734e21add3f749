/*
 * Click handler for the HDD initialization button. Taps are ignored while an alert dialog is
 * showing. During playback or recording it shows an error dialog with only an OK button. Otherwise
 * it shows a confirmation dialog whose OK hands off to HddInitConfirmListener, which sends the
 * request, while Cancel has no listener and only closes the dialog.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.view.View;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.ReservationManager;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

/**
 * HDD初期化ボタンリスナー
 *
 */
class HddInitButtonListener implements View.OnClickListener {

    final TunerInitializePrefsFragment owner;

    final TunerInitializePrefsFragment prefsFragment;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     * @param prefsFragment
     *            PrefsFragment
     */
    HddInitButtonListener(TunerInitializePrefsFragment owner,
            TunerInitializePrefsFragment prefsFragment) {
        this.owner = owner;
        this.prefsFragment = prefsFragment;
    }

    @Override
    public void onClick(View arg0) {
        // 既にダイアログ表示中の場合は何もしない
        if (AlertDialogFragment.isShowingDialog()) {
            return;
        }

        // 予約中・録画中の場合は実行できない
        if (ReservationManager.isPlayback() || ReservationManager.isRecording()) {
            Activity activity = prefsFragment.getActivity();
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setMessage(R.string.error_rec_message_tuner_connect);
            // With a null listener, OK just dismisses the error dialog.
            builder.setPositiveButton(R.string.label_general_ok, null);
            AlertDialogFragment.show(activity, builder);
        } else {
            // これから行う操作の説明
            Activity activity = prefsFragment.getActivity();
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setMessage(R.string.label_setting_hdd_init_run_msg);
            // A new confirm listener is created on each tap and holds a reference back to this
            // button listener.
            builder.setPositiveButton(R.string.label_general_ok, new HddInitConfirmListener(this));
            builder.setNegativeButton(R.string.label_general_cancel, null);
            AlertDialogFragment.show(activity, builder);
        }
    }
}
