/*
 * Click handler that asks the user to confirm an application initialization. Unless an alert
 * dialog is already showing, it builds a dialog from the fragment's activity with the
 * initialization notice and shows it through AlertDialogFragment. OK and Cancel are both routed to
 * one ExitConfirmListener, which acts on the user's choice.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.view.View;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

class AppInitButtonListener implements View.OnClickListener {

    final ApplicationInitializePrefsFragment owner;

    final ApplicationInitializePrefsFragment prefsFragment;

    /**
     * コンストラクタ
     *
     * @param owner
     *            オーナー
     * @param prefsFragment
     *            PrefsFragment
     */
    AppInitButtonListener(ApplicationInitializePrefsFragment owner,
            ApplicationInitializePrefsFragment prefsFragment) {
        this.owner = owner;
        this.prefsFragment = prefsFragment;
    }

    @Override
    public void onClick(View arg0) {
        // 既にダイアログ表示中の場合は何もしない
        if (AlertDialogFragment.isShowingDialog()) {
            return;
        }

        // 初期化の確認ダイアログを表示
        Activity activity = prefsFragment.getActivity();
        DialogBuilder builder = new DialogBuilder(activity);
        String message = activity.getString(R.string.label_setting_tuner_init_notification);
        builder.setMessage(message);
        // The same listener object is registered for both buttons below, and it is built with the
        // activity the dialog belongs to.
        ExitConfirmListener listener = new ExitConfirmListener(this, activity);
        builder.setPositiveButton(R.string.label_general_ok, listener);
        builder.setNegativeButton(R.string.label_general_cancel, listener);
        AlertDialogFragment.show(activity, builder);
    }

}
