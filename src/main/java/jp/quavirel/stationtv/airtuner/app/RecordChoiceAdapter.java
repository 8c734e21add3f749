/*
 * Supplies the direct-record dialog's rows as simple one-line items. The second row is disabled
 * when the hosting screen activity's current event reports a next event id of 0. isEnabled and
 * getView apply the same rule: one blocks the tap and the other greys the text.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class RecordChoiceAdapter
  extends ArrayAdapter
{
  final ATScreenActivity.ATDirectRecDialog dialog;
  
  public RecordChoiceAdapter(ATScreenActivity.ATDirectRecDialog paramATDirectRecDialog, Activity paramActivity, List paramList)
  {
    super(paramActivity, android.R.layout.simple_list_item_1, android.R.id.text1, paramList);
    this.dialog = paramATDirectRecDialog;
  }
  
  /**
   * Returning false makes the list call isEnabled for each position instead of treating every row
   * as tappable.
   */
  public boolean areAllItemsEnabled()
  {
    return false;
  }
  
  public boolean isEnabled(int paramInt)
  {
    if (paramInt != 1) {
      return true;
    }
    Activity localActivity = this.dialog.getActivity();
    // Position 1 stays enabled when the dialog is detached or hosted by another activity type;
    // only a next event id of 0 disables it.
    return (localActivity == null) || (!(localActivity instanceof ATScreenActivity)) || (((ATScreenActivity)localActivity).currentEventInfo.GetNextEventId() != 0);
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    int i = 1;
    // The second entry is disabled when there is no next event
    if (paramInt == 1)
    {
      Activity localActivity = this.dialog.getActivity();
      if ((localActivity != null) && ((localActivity instanceof ATScreenActivity)) && (((ATScreenActivity)localActivity).currentEventInfo.GetNextEventId() == 0)) {
        i = 0;
      }
    }
    if (i == 0)
    {
      // Rows are recycled, so both branches set the enabled state and text color explicitly;
      // otherwise a greyed row could carry its color to another position.
      localView.setEnabled(false);
      TextView localTextView = (TextView)localView.findViewById(android.R.id.text1);
      if (localTextView != null) {
        localTextView.setTextColor(this.dialog.getResources().getColor(android.R.color.darker_gray));
      }
    }
    else
    {
      localView.setEnabled(true);
      TextView localTextView = (TextView)localView.findViewById(android.R.id.text1);
      if (localTextView != null) {
        localTextView.setTextColor(this.dialog.getResources().getColor(android.R.color.primary_text_dark));
      }
    }
    return localView;
  }
}
