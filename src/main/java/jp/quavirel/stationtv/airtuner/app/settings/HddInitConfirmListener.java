/*
 * Positive-button handler of the HDD initialization confirmation. On click it sends request code
 * 1017, with zero integer arguments and null payloads, through the ServiceMessenger singleton to
 * start HDD initialization.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * HDD初期化押下確定リスナー.
 */
class HddInitConfirmListener implements DialogInterface.OnClickListener {

    final HddInitButtonListener hddInitButtonListener;

    /**
     * コンストラクタ
     *
     * @param hddInitButtonListener
     *            HddInitButtonListener
     */
    HddInitConfirmListener(HddInitButtonListener hddInitButtonListener) {
        this.hddInitButtonListener = hddInitButtonListener;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // HDD初期化開始
        ServiceMessenger.getInstance().sendWithParcelable(null, 1017, 0,
                0, null, null, null);
    }

}
