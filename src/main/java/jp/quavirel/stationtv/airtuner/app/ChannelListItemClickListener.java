/*
 * Handles a tap in the channel list dialog. It reads the tapped channel, and if the channel
 * differs from the current one, it closes the dialog and asks the hosting screen activity to tune
 * to it.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;

class ChannelListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ATScreenActivity.ATChannelListDialog dialog;
  
  ChannelListItemClickListener(ATScreenActivity.ATChannelListDialog paramATChannelListDialog)
  {
    this.dialog = paramATChannelListDialog;
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter must hold ChannelItem objects, because any other item type throws
    // ClassCastException at this cast.
    ChannelItem localChannel = (ChannelItem)paramAdapterView.getItemAtPosition(paramInt);
    String channelId = localChannel.getChannelId();
    // Ignore the tap when the selected channel is already the current one
    if ((channelId == null) || (channelId.equals(ChannelManager.getInstance().getCurrentChannel().getChannelId()))) {
      return;
    }
    // The dialog closes before tuning. Tuning runs only when the dialog's activity is an
    // ATScreenActivity; otherwise the tap just closes the dialog.
    this.dialog.dismiss();
    Activity activity = this.dialog.getActivity();
    if ((activity != null) && ((activity instanceof ATScreenActivity))) {
      ((ATScreenActivity)activity).tuneToChannel(localChannel, true);
    }
  }
}
