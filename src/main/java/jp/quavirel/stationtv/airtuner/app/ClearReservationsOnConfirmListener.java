/*
 * Dialog button handler that sends request 8011 and dismisses the reservation progress, but only
 * while pendingFlag shows that a reservation list was sent and is still outstanding.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

import jp.quavirel.stationtv.common.CommandSender;

class ClearReservationsOnConfirmListener implements DialogInterface.OnClickListener {
    ClearReservationsOnConfirmListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (resultView.pendingFlag) {
            CommandSender.requestCode8011(null);
            resultView.dismissReserveProgress();
        }
    }

    final ProgramSearchResultView resultView;
}
