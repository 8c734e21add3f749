/*
 * Reserves each checked search result that has no reservation yet. For each item it checks that
 * device info exists and that enough storage remains, then builds a RecordingReservation and keeps
 * it only if canReserve accepts it against those already accepted in this click. Accepted items
 * are sent as one list and pendingFlag is raised, which the cancel and confirm listeners use to
 * tell that a batch is outstanding. If nothing is accepted, the result is shown at once. The list
 * selection is reset at the end in both cases.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.ReservationInfo;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.TimeUtils;

class ReserveCheckedClickListener implements View.OnClickListener {

    ReserveCheckedClickListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    /*-
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
    */
    @Override
    public void onClick(View v) {
        // The flags are reset before the loop so outcomes from an earlier batch do not carry into
        // this one; progress is shown first, starting at 0.
        resultView.pendingFlag = false;
        resultView.showReserveProgress(0);
        resultView.addFailed = false;
        resultView.duplicateFound = false;
        resultView.reservationFailed = false;

        ArrayList<ReservationInfo> infoList = new ArrayList<ReservationInfo>();
        List<RecordingReservation> newresvList = new ArrayList<RecordingReservation>();
        long reservedSize = ReservationManager.getTotalSizeBytes(resultView.context);
        for (int i = 0; i < resultView.resultAdapter.getCount(); i++) {
            if (!resultView.multiChoiceList.isItemChecked(i)) {
                // Skip unchecked items
                continue;
            }
            ProgramSearchItem item = resultView.resultAdapter.getItem(i);
            if (item.getReservationId() != null) {
                // Skip items that are already reserved
                continue;
            }
            // Without device info no storage check can be made, so the whole batch stops and is
            // marked as failed.
            if (resultView.deviceInfo == null) {
                resultView.addFailed = true;
                break;  // give up
            }
            // Calculate total estimated size
            long total = reservedSize;
            for (RecordingReservation e : newresvList) {
                total += e.getEstimatedSize();
            }
            // The batch stops when free storage in megabytes, minus the running total, is below
            // 128; for example, 1000 free and a total of 900 leave 100, so this item and every
            // item after it are skipped.
            long mega = resultView.deviceInfo.GetStorageFreeByte() / 1024 / 1024;
            if (mega - total < 128.0) {
                resultView.addFailed = true;
                break;
            }
            // Create the reservation for this program
            RecordingReservation newItem = new RecordingReservation();
            // The item's channelId field carries the event ID and its description carries the
            // channel ID, the same mapping ProgramItemClickListener uses.
            newItem.setEventId(item.getChannelId());
            newItem.setTitle(item.getTitle());
            newItem.setStartTime((int)item.getStartTime());
            newItem.setDuration((int)(item.getEndTime() - item.getStartTime()));
            newItem.setProtection(false);
            newItem.setTimeMigration(true);
            Calendar startTime = TimeUtils.getJapanCalendar();
            // The start time is in seconds; multiplying by 1000 gives milliseconds for the Japan
            // calendar, whose date is passed to getRepeatDayBits.
            startTime.setTimeInMillis(item.getStartTime() * 1000);
            newItem.setRepeatDayBits(ProgramListView.getRepeatDayBits(startTime));
            newItem.setChannelId(item.getDescription());
            newItem.setReservationId(null);
            ReservationInfo newInfo = newItem.toTitleInfo();
            // newresvList is passed so canReserve can weigh this item against reservations already
            // accepted in this click. A rejected item sets addFailed, but the loop goes on.
            if (resultView.canReserve(resultView.context, resultView.deviceInfo, newItem, newresvList)) {
                infoList.add(newInfo);
                newresvList.add(newItem);
            } else {
                resultView.addFailed = true;
            }
            // reservationFailed was cleared at the start, so the loop ends here only if it is set
            // while this click runs.
            if (resultView.reservationFailed) {
                break;
            }
        }
        if (infoList.size() > 0) {
            if (resultView.reserveProgressDialog != null) {
                // The progress maximum becomes the number of items sent, starting from 0.
                resultView.reserveProgressDialog.setMax(infoList.size());
                resultView.reserveProgressDialog.setProgress(0);
            }
            // The same list is sent through both CommandSender calls, the Alt variant first.
            CommandSender.sendReservationInfoListAlt(null, infoList);
            CommandSender.sendReservationInfoList(null, infoList);
            resultView.pendingFlag = true;
        } else {
            // With nothing to send, no reply is awaited, so the result is shown straight away.
            resultView.showReservationResult(true);
        }
        resultView.resetListSelection();
    }

    final ProgramSearchResultView resultView;
}
