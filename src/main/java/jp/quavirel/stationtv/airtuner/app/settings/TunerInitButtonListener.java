/*
 * Click handler for the tuner initialization button. Taps are ignored while an alert dialog is
 * already showing. During playback or recording it shows an error dialog with only an OK button.
 * Otherwise it shows a confirmation dialog whose OK goes to TunerInitConfirmListener, which stops
 * any station search and sends the initialization request, while Cancel only dismisses.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.view.View;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.ReservationManager;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

/**
 * テューナー初期化を行う
 *
 */
class TunerInitButtonListener implements View.OnClickListener {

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
    TunerInitButtonListener(TunerInitializePrefsFragment owner,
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
            builder.setPositiveButton(R.string.label_general_ok, null);
            // With no OK listener the error dialog just closes, and no initialization is
            // attempted.
            AlertDialogFragment.show(activity, builder);
        } else {
            // これから行う操作の説明
            Activity activity = prefsFragment.getActivity();
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setMessage(R.string.label_setting_tuner_init_run_msg);
            // A fresh confirm listener is created on every tap and keeps a reference back to this
            // button listener.
            builder.setPositiveButton(R.string.label_general_ok, new TunerInitConfirmListener(this));
            builder.setNegativeButton(R.string.label_general_cancel, null);
            AlertDialogFragment.show(activity, builder);
        }
    }
}
