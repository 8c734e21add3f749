/*
 * Tracks the checkbox state of a multi-choice dialog in the reservation editor and keeps items
 * marked in enabledItems checked. Both arrays are shared with the caller and indexed by the
 * dialog's item position.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener
{
  final ATReservationEditActivity  activity;
  final boolean[]                  enabledItems;
  final boolean[]                  checkedItems;

  MultiChoiceClickListener(ATReservationEditActivity activity, boolean[] enabledItems,
                           boolean[] checkedItems)
  {
    super();
    this.activity = activity;
    this.enabledItems = enabledItems;
    this.checkedItems = checkedItems;
  }

  public final void onClick(DialogInterface dialog, int which, boolean isChecked)
  {
    // An item flagged in enabledItems cannot be cleared. Its stored value is forced to true, and
    // when the dialog exposes its ListView the visible checkmark is set back on.
    if (enabledItems[which])
    {
      checkedItems[which] = true;
      if (dialog instanceof AlertDialog)
      {
        AlertDialog dlg = (AlertDialog) dialog;
        ListView list = dlg.getListView();
        if (list != null)
        {
          list.setItemChecked(which, true);
        }
      }
    }
    else
    {
      checkedItems[which] = isChecked;
    }
  }

}
