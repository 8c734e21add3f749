/*
 * Dialog button handler that starts the reservation list activity's delete operation; the dialog
 * and button index are not used.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ListDialogOkListener implements DialogInterface.OnClickListener
{
  final ATReservationListActivity    activity;

  ListDialogOkListener(ATReservationListActivity activity)
  {
    super();
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    activity.startDelete();
  }

}
