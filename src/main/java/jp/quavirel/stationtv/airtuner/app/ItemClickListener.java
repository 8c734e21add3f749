/*
 * Forwards a click on a row's info button to the ListView as an item click at the stored position,
 * so the list's own item click handler runs for that row. The group passed in must be a ListView
 * for the cast to succeed.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class ItemClickListener implements View.OnClickListener
{
  final ViewGroup            group;
  final int                  position;
  final ReservationListAdapter adapter;

  ItemClickListener(ReservationListAdapter adapter, ViewGroup group, int position)
  {
    this.adapter = adapter;
    this.group = group;
    this.position = position;
  }

  public void onClick(View view)
  {
    ListView list = (ListView) group;
    list.performItemClick(view, position, view.getId());
  }
}
