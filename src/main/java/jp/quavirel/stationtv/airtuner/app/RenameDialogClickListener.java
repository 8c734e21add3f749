/*
 * Dialog button handler that reads the EditText's current text at click time and passes it to the
 * edit activity's applyLabelName as the new label, whichever button was pressed.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameDialogClickListener implements DialogInterface.OnClickListener
{
    final ATRecContentEditActivity activity;

    final EditText input;

    RenameDialogClickListener(ATRecContentEditActivity activity, EditText input)
    {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String label = input.getText().toString();
        this.activity.applyLabelName(label);

    }
}
