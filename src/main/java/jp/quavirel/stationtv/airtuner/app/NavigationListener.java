/*
 * Switches the reservation list sort order from the action bar drop-down. It reloads only when the
 * chosen position differs from the activity's current sortMode, and it reports every event as
 * handled.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.ActionBar;

class NavigationListener implements ActionBar.OnNavigationListener
{
  final ATReservationListActivity    activity;

  NavigationListener(ATReservationListActivity activity)
  {
    super();
    this.activity = activity;
  }

  public boolean onNavigationItemSelected(int itemPosition, long itemId)
  {
    // Change list order
    if (activity.sortMode != itemPosition)
    {
      activity.loadList(itemPosition);
    }
    return true;
  }

}
