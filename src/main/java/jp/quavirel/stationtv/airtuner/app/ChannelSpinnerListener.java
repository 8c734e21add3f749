/*
 * Reacts to the broadcast-type spinner on the screen activity. Positions 0, 1 and 2 switch the
 * program panel to TD, BS or CS. It then either requests a full panel update or selects the first
 * channel of that type. The first selection event only sets broadcastSpinnerSilenced and does
 * nothing else.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;

@SuppressWarnings("rawtypes")
class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener
{
  final ATScreenActivity activity;
  
  ChannelSpinnerListener(ATScreenActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onItemSelected(AdapterView parent, View view, int position,
      long id) {
    // Stays 0 for any position outside 0 to 2, so the channel lookup then uses type 0 while the
    // panel's broadcast type is left unchanged.
    int type = 0;

    if (!activity.broadcastSpinnerSilenced)
    {
      // Ignore first change
      activity.broadcastSpinnerSilenced = true;
      return;
    }

    switch (position) {
      case 0: 
        activity.programPanel.setBroadcastType(ChannelType.TD);
        type = 0;
        break;
      case 1:
        activity.programPanel.setBroadcastType(ChannelType.BS);
        type = 1;
        break;
      case 2:
        activity.programPanel.setBroadcastType(ChannelType.CS);
        type = 2;
        break;
    }

    List list = ChannelManager.getInstance().getChannelsByType(type);
    // With no list, or only one channel, the panel refreshes everything. Otherwise selecting the
    // list's first channel drives the program list load.
    if (list == null || list.size() <= 1) {
      activity.programPanel.requestUpdate(UpdateRequest.ALL, false);
    }
    else
    {
      // Request program list data.
      // First select channel id.
      activity.programPanel.selectChannel(null, ((ChannelItem)list.get(0)).getChannelId());
    }

  }

  public void onNothingSelected(AdapterView parent)
  {
    // Do nothing
  }

}
