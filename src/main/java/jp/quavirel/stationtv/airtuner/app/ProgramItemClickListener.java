/*
 * Opens the program detail screen for a tapped search result. The tapped ProgramSearchItem is
 * copied into a new ProgramEvent, which goes into the intent as PROGRAM_DATA together with a
 * reservation ID and the transition source. The detail activity is then started for a result with
 * request code 0. Taps are ignored while the reservation progress dialog exists.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jp.quavirel.stationtv.common.ProgramEvent;

class ProgramItemClickListener implements AdapterView.OnItemClickListener {

    ProgramItemClickListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    /*-
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
    */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (resultView.reserveProgressDialog != null) {
            // Touch blocked by reservation progress dialog
            return;
        }
        ProgramSearchItem selectedItem = resultView.resultAdapter.getItem(position);
        ProgramEvent programInfo = new ProgramEvent();
        programInfo.setDescription(selectedItem.getDescription());
        // Times are in seconds and are narrowed to int to fit ProgramEvent.
        programInfo.setStartTime((int) selectedItem.getStartTime());
        programInfo.setEndTime((int) selectedItem.getEndTime());
        // The search item keeps eventID under channelId and channelTableID under description.
        programInfo.setChannelId(selectedItem.getDescription());
        programInfo.setEventId(selectedItem.getChannelId());
        programInfo.setTitle(selectedItem.getTitle());
        programInfo.setSubtitle(selectedItem.getSubtitle());
        programInfo.setRatingLevel(selectedItem.getRatingLevel());
        programInfo.setPayState(selectedItem.getPayState());

        // The view's context is later cast to Activity for startActivityForResult, so the result
        // view must hold an Activity context, or the cast throws ClassCastException.
        Intent intent = new Intent(resultView.context.getApplicationContext(), ATProgramDetailActivity.class);
        intent.putExtra("PROGRAM_DATA", programInfo);
        // An item with no reservation gets RecordingErrors.NO_MESSAGE instead of an ID, so the
        // RESERVATION_ID extra is always present.
        if (selectedItem.getReservationId() != null) {
            intent.putExtra("RESERVATION_ID", selectedItem.getReservationId());
        } else {
            intent.putExtra("RESERVATION_ID", RecordingErrors.NO_MESSAGE);
        }
        // The source is passed as the enum's name string, so the receiver reads it as a String.
        intent.putExtra("TRANSITION_SOURCE", TransitionSource.PROGRAM_LIST_VIEW.name());
        ((Activity) resultView.context).startActivityForResult(intent, 0);
    }

    final ProgramSearchResultView resultView;
}
