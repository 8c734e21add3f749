package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog button handler that passes the text field's current contents, which may be empty, to
 * updateLabel.
 */
class RenameClickListener implements DialogInterface.OnClickListener
    {

    final ATCopyContentEditActivity activity;

    final EditText textField;

    RenameClickListener(ATCopyContentEditActivity activity, EditText textField)
    {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String text = textField.getText().toString();
        activity.updateLabel(text);
    }
    }
