/*
 * Negative-button handler for the command settings dialog. A click sends nothing to the service
 * and changes no fragment state.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {
    DialogNegativeListener (final ICommandPrefsFragment.ICommandDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface arg0, final int arg1) {
    }

    /**
     * Kept alongside the positive listener's reference, but onClick never reads it.
     */
    final ICommandPrefsFragment.ICommandDialog dialog;
}
