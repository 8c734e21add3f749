/*
 * When the detail dialog appears, hides its positive button while the dialog reports recording and
 * shows it otherwise. The check runs on every show, so a dialog shown again picks up the current
 * state.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ProgramDetailShowListener implements DialogInterface.OnShowListener
{
    
    final ATProgramDetailDialog dialog;

    ProgramDetailShowListener(ATProgramDetailDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        if (dialog.isRecording())
        {
            ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        }
        else
        {
            ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        }

    }

}
