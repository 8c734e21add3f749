/*
 * Dialog button handler that sets the list activity's cancelled flag and then calls finishProtect,
 * so the flag is already set when that step runs.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ListDialogRefreshListener implements DialogInterface.OnClickListener
{
  final ATReservationListActivity    activity;

  ListDialogRefreshListener(ATReservationListActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    activity.cancelled = true;
    activity.finishProtect();
  }

}
