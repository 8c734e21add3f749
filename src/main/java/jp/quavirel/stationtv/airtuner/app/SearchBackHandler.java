/*
 * Decides what the back key does on the device-search screen, based on the activity's current
 * phase. Several branches end the same way: unbind every service connection, clear the messenger's
 * context and finish the activity. Phases not listed in the switch ignore the key.
 */
package jp.quavirel.stationtv.airtuner.app;

import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * 戻るキーの処理を委譲する
 */
class SearchBackHandler implements ExitCallback {

    /** 委譲元 */
    final EasySettingDeviceSearchActivity m_message;
    
    /**
     * コンストラクタ<br>
     * @param deviceSearchActivity EasySettingDeviceSearchActivity
     */
    SearchBackHandler(EasySettingDeviceSearchActivity deviceSearchActivity) {
        super();
        m_message = deviceSearchActivity;
    }

    @Override
    public void onExit() {
        // Phases 0, 4 and 8 first read the FirstKey preference. If it is false or absent, the
        // activity's own back handling runs. Otherwise phase 0 stops the user search, phases 4 and
        // 8 stop the connection, and the screen closes.
        switch (m_message.getPhase()) {
        case 0:
        case 4:
        case 8: {
            if (!m_message.preferences.getBoolean("FirstKey", false)) {
                m_message.handleBackKey();
                break;
            }
            switch (m_message.getPhase()) {
                case 0:
                    m_message.stopUserSearch();
                    break;
                case 4:
                case 8: {
                    m_message.stopConnection();
                    break;
                }
            }
            
            ServiceMessenger messenger = ServiceMessenger.getInstance();
            messenger.unbindAll();
            messenger.clearContext();
            m_message.finish();
            break;
        }
        case 1:
            m_message.handleBackKey();
            break;

        // Phase 2 closes the screen at once, with no stop step before it.
        case 2: {
            ServiceMessenger messenger = ServiceMessenger.getInstance();
            messenger.unbindAll();
            messenger.clearContext();
            m_message.finish();
            break;
        }
        case 3:
            m_message.handleBackKey();
            break;

        // In phase 5 the back key only acts while the battery dialog is on screen. It then
        // dismisses the dialog with state loss allowed, which also works after the instance state
        // is saved, drops the reference so BatteryReceiver skips the dialog, and closes. If the
        // dialog is hidden or null, back does nothing.
        case 5: {
            if (m_message.batteryDialog != null) {
                boolean flag;
                flag = false;
                if (m_message.batteryDialog.getDialog() != null) {
                    flag = m_message.batteryDialog.getDialog().isShowing();
                }
                if (flag) {
                    m_message.batteryDialog.dismissAllowingStateLoss();
                    m_message.batteryDialog = null;
                    ServiceMessenger messenger = ServiceMessenger.getInstance();
                    messenger.unbindAll();
                    messenger.clearContext();
                    m_message.finish();
                    break;
                }
            }
        }
        }
    }

}
