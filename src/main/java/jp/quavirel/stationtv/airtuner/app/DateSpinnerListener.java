/*
 * Moves the program panel by whole days when the date spinner changes; the first event only arms
 * dateSpinnerSilenced.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class DateSpinnerListener implements AdapterView.OnItemSelectedListener
{
  final ATScreenActivity activity;
  
  DateSpinnerListener(ATScreenActivity activity)
  {
    super();
    this.activity = activity;
  }

  @SuppressWarnings("rawtypes")
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    if (!activity.dateSpinnerSilenced)
    {
      // Ignore first change
      activity.dateSpinnerSilenced = true;
    }
    else
    {
      // The offset is the spinner distance from the last position, in days. For example, moving
      // from position 1 to 3 adds 2 * 86,400,000 ms to the panel's current display time.
      long spinnerChangeTimeOffset = ((position - activity.selectedDayOffset) * 3600000L * 24);
      long newTime = activity.programPanel.getDisplayTime() + spinnerChangeTimeOffset;

      activity.programPanel.setDisplayDate(newTime, null);
    }

    // Stored even on the ignored first event, so later moves are measured from it.
    activity.selectedDayOffset = position;
  }

  public void onNothingSelected(AdapterView parent)
  {
    // Do nothing
  }

}
