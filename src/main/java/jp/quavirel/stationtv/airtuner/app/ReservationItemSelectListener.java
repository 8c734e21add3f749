/*
 * Tracks the tapped row in a channel list dialog. It marks the row in the SingleChoiceAdapter,
 * stores the matching ChannelItem on the activity for ReservationItemConfirmListener to apply, and
 * redraws the list.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.DialogInterface;

import jp.quavirel.stationtv.common.ChannelItem;

class ReservationItemSelectListener
        implements DialogInterface.OnClickListener {
    final ATReservationEditActivity activity;
    final SingleChoiceAdapter adapter;

    ReservationItemSelectListener(ATReservationEditActivity editActivity, SingleChoiceAdapter singleChoiceAdapter) {
        activity = editActivity;
        adapter = singleChoiceAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        adapter.setSelectedIndex(position);
        // getItem is cast to ChannelItem, so the adapter must hold ChannelItem objects or this
        // throws ClassCastException.
        activity.selectedChannel = (ChannelItem) adapter.getItem(position);
        // Redraws the rows so the new selected index shows at once.
        adapter.notifyDataSetChanged();
    }
}
