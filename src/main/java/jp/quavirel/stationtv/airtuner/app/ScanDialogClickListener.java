/*
 * Sends a button press on a scan-screen dialog back to the scan activity, picking the handler from
 * the activity's requestCode and the dialog code given at construction.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

/**
 * スキャン画面のダイアログボタンクリック時の処理
 */
class ScanDialogClickListener implements DialogInterface.OnClickListener {

    /** 親のActivity */
    final EasySettingChannelScanActivity m_message;
    
    /** ダイアログに表示する際に使用したコード */
    final int m_type;
    
    ScanDialogClickListener(EasySettingChannelScanActivity channel, int type) {
        super();
        m_message = channel;
        m_type = type;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (m_message.requestCode == 0 ||
            m_message.requestCode == 2) {
            // Integer division truncates toward zero: codes -200 to -299 give -2 and call
            // onTunerErrorClosed, while for example -150 gives -1 and goes to onScanErrorClosed.
            if ((m_type / 100) == -2) {
                m_message.onTunerErrorClosed();
            } else {
                m_message.onScanErrorClosed();
            }
        } else {
            // Any other requestCode closes the activity, whichever button was pressed and whatever
            // m_type holds.
            m_message.finish();
        }
    }
}
