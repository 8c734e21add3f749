/*
 * Dialog button handler for the reservation list. It sets the activity's cancelled flag, then has
 * the activity finish its delete step, so the flag is already set when finishDelete runs.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ListDialogFavoriteListener implements DialogInterface.OnClickListener
{
  final ATReservationListActivity    activity;

  ListDialogFavoriteListener(ATReservationListActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    activity.cancelled = true;
    activity.finishDelete();
  }

}
