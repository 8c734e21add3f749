/*
 * Handles the confirm button of the three-digit channel dialog. It checks the typed number, closes
 * the dialog, and asks the screen activity to tune using the current channel's broadcast type.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.view.View;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;

class ThreeNumberChClickListener
  implements View.OnClickListener
{
  final ATScreenActivity.ThreeNumberChDialog dialog;
  
  ThreeNumberChClickListener(ATScreenActivity.ThreeNumberChDialog paramThreeNumberChDialog)
  {
    this.dialog = paramThreeNumberChDialog;
  }
  
  public void onClick(View paramView)
  {
    if (this.dialog.mEditText == null) {
      return;
    }
    String str = this.dialog.mEditText.getText().toString();
    // Fewer than three characters shows an error toast and keeps the dialog open, so 12 is
    // rejected while 123 goes on.
    if (str.length() < 3)
    {
      ATScreenActivity.showShortToast(this.dialog.getActivity(), R.string.error_three_digital_number);
      return;
    }
    this.dialog.dismiss();
    ChannelItem localChannel = ChannelManager.getInstance().getCurrentChannel();
    if (localChannel == null) {
      return;
    }
    // The broadcast type comes from the current channel; with no current channel the dialog still
    // closes but nothing is tuned.
    int i = localChannel.getBroadcastType();
    Activity localActivity = this.dialog.getActivity();
    if ((localActivity != null) && ((localActivity instanceof ATScreenActivity))) {
      ((ATScreenActivity)localActivity).tuneByThreeDigitNumber(i, Integer.parseInt(str));
    }
  }
}
