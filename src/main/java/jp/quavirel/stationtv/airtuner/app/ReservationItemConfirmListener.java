/*
 * Confirms a channel choice. It copies id, name, number, broadcast type and service id from
 * activity.selectedChannel into the activity's own fields, then calls applyChannelSelection.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

class ReservationItemConfirmListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;

    ReservationItemConfirmListener(ATReservationEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        // selectedChannel is set by ReservationItemSelectListener. If no row was tapped it is
        // null, and confirming leaves the current channel unchanged.
        if (activity.selectedChannel != null) {
            activity.channelId = activity.selectedChannel.getChannelId();
            activity.channelName = activity.selectedChannel.getChannelName();
            activity.channelNumber = activity.selectedChannel.getChannelNumber();
            activity.broadcastType = activity.selectedChannel.getBroadcastType();
            activity.serviceId = activity.selectedChannel.getServiceId();
            activity.applyChannelSelection();
        }
    }
}
