/*
 * Dialog button handler that does nothing on click; the stored result view is never used.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    IgnoreDialogClickListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignore
    }

    final ProgramSearchResultView resultView;
}
