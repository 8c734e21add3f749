/*
 * Handles a tap in the reservation editor's channel list dialog. It reads the channel currently
 * shown by the dialog's sliding list and copies its id, name, number, transport stream id and
 * service id into the activity. It then has the activity apply that selection and closes the
 * dialog, whether or not a channel was found.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
  final ATReservationEditActivity.ThreeChannelListDialog dialog;
  final ATReservationEditActivity activity;
  
  ChannelItemClickListener(ATReservationEditActivity.ThreeChannelListDialog dialog, ATReservationEditActivity activity)
  {
    super();
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The tapped position is not used. The channel comes from the sliding layout's current item,
    // so a null there leaves the activity's previous channel fields untouched.
    activity.channelItem = dialog.slidChannelListViewLayout_.getCurrentChannelData();
    if (activity.channelItem != null)
    {
      activity.channelId = activity.channelItem.getChannelId();
      activity.channelName = activity.channelItem.getChannelName();
      activity.channelNumber = activity.channelItem.getChannelNumber();
      activity.transportStreamId = activity.channelItem.getTransportStreamId();
      activity.serviceId = activity.channelItem.getServiceId();
      activity.applyChannelSelection();
    }

    dialog.dismiss();
  }

}
