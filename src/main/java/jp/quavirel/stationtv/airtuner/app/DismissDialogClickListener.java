/*
 * Dialog button handler whose onClick body is empty, so a press runs no code here; the result view
 * reference is stored but never read.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    DismissDialogClickListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    final ProgramSearchResultView resultView;
}
