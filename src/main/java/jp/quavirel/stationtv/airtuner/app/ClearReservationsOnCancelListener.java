/*
 * When a dialog is cancelled while a reservation batch is still pending, sends request 8011 and
 * closes the reservation progress display; otherwise cancelling does nothing here.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

import jp.quavirel.stationtv.common.CommandSender;

class ClearReservationsOnCancelListener implements DialogInterface.OnCancelListener {
    ClearReservationsOnCancelListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (resultView.pendingFlag) {
            CommandSender.requestCode8011(null);
            resultView.dismissReserveProgress();
        }
    }

    final ProgramSearchResultView resultView;
}
