/*
 * OK handler of the tuner initialization confirmation. It first stops a station search when
 * DeviceConfig reports enabled, then sends request 11000, with zero integer arguments and null
 * payloads, through the ServiceMessenger singleton to start tuner initialization.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.StationSettings;
import jp.quavirel.stationtv.common.ServiceMessenger;

class TunerInitConfirmListener implements DialogInterface.OnClickListener {

    final TunerInitButtonListener tunerInitButtonListener;

    /**
     * コンストラクタ
     *
     * @param tunerInitButtonListener
     *            TunerInitButtonListener
     */
    TunerInitConfirmListener(TunerInitButtonListener tunerInitButtonListener) {
        this.tunerInitButtonListener = tunerInitButtonListener;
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
        // 有効な場合は停止処理を行う
        if (DeviceConfig.isEnabled()) {
            StationSettings.stopSearch(null);
        }

        // テューナー初期化開始
        ServiceMessenger.getInstance()
                .sendWithParcelable(null, 11000, 0, 0, null, null,
                        null);
    }

}
