/*
 * Date picker dialog that keeps a fixed title. After the base class has handled a date change,
 * onDateChanged sets the stored title resource again.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class TitledDatePickerDialog extends DatePickerDialog
{
  final ATReservationEditActivity activity;
  private int                     titleResId = 0;
  
  public TitledDatePickerDialog(ATReservationEditActivity activity, Context context,
                                OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                int titleResId)
  {
    super(context, listener, year, monthOfYear, dayOfMonth);
    this.activity = activity;
    this.titleResId = titleResId;
  }

  @Override
  public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
  {
    super.onDateChanged(view, year, monthOfYear, dayOfMonth);

    // A titleResId of 0 leaves whatever title the base class set.
    if (titleResId != 0)
    {
      setTitle(titleResId);
    }
  }
}
