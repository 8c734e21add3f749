/*
 * Button listener for dialogs shown during device search; onClick has no body, so for AlertDialog
 * buttons a press only dismisses the dialog.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * 検索中に表示されるダイアログの委譲元<br>
 */
class SearchDialogClickListener implements DialogInterface.OnClickListener {

    /** EasySettingDeviceSearchActivity */
    final EasySettingDeviceSearchActivity m_message;

    /**
     * コンストラクタ<br>
     * @param message EasySettingDeviceSearchActivity
     */
    SearchDialogClickListener(EasySettingDeviceSearchActivity message) {
        m_message = message;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // 処理なし
    }
}
