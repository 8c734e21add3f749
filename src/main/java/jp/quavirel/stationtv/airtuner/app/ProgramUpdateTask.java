/*
 * Background job that refreshes the program guide of a ProgramListView. Each pass first stores the
 * guide's start time, then rechecks reservations, rechecks times, or fully reloads programs for
 * the view's channel type; any request other than OnlyReservation and OnlyTimeCheck, ALL included,
 * takes the full reload. run handles the request given at construction and then keeps draining
 * view.pendingRequest until no newer request is waiting.
 */
package jp.quavirel.stationtv.airtuner.app;

class ProgramUpdateTask implements Runnable {
    final ProgramListView view;
    final UpdateRequest pendingUpdate;

    ProgramUpdateTask(ProgramListView view, UpdateRequest updateRequest) {
        this.view = view;
        this.pendingUpdate = updateRequest;
    }

    private void runUpdate(UpdateRequest update) {

        long millisecondsForGuideStart = view.toGuideStartMillis(view.guideDate);
        view.guideStartMillis = millisecondsForGuideStart;

        long millisecondsStart = 0;
        long millisecondsEnd = 0;

        boolean result = false;
        if (update == UpdateRequest.OnlyReservation) {
            millisecondsStart = System.currentTimeMillis();
            switch (view.channelType) {
                case TD:
                    result = view.updateReservations(view.tdChannelList);
                    break;
                case BS:
                    result = view.updateReservations(view.bsChannelList);
                    break;
                case CS:
                    result = view.updateReservations(view.csChannelList);
                    break;
                case ALL:
                    // For ALL, a change on any of the terrestrial, BS or CS lists decides whether
                    // to redraw.
                    result = view.updateReservations(view.tdChannelList);
                    // The |= operator does not short-circuit, so all three lists are updated even
                    // when the first already reports a change.
                    result |= view.updateReservations(view.bsChannelList);
                    result |= view.updateReservations(view.csChannelList);
                    break;
                default:
                    break;
            }
            millisecondsEnd = System.currentTimeMillis();
        } else if (update == UpdateRequest.OnlyTimeCheck) {
            millisecondsStart = System.currentTimeMillis();
            switch (view.channelType) {
                case TD:
                    result = view.updateTimeCheck(view.tdChannelList);
                    break;
                case BS:
                    result = view.updateTimeCheck(view.bsChannelList);
                    break;
                case CS:
                    result = view.updateTimeCheck(view.csChannelList);
                    break;
                case ALL:
                    result = view.updateTimeCheck(view.tdChannelList);
                    result |= view.updateTimeCheck(view.bsChannelList);
                    result |= view.updateTimeCheck(view.csChannelList);
                    break;
                default:
                    break;
            }
            millisecondsEnd = System.currentTimeMillis();
        } else {
            millisecondsStart = System.currentTimeMillis();
            view.loadCompleted = false;
            // loadPrograms takes seconds, so the millisecond start is divided by 1000 and
            // truncated, e.g. 1,700,000,000,999 ms becomes 1,700,000,000 s.
            result = view.loadPrograms(millisecondsForGuideStart / 1000L);
            millisecondsEnd = System.currentTimeMillis();
        }

        // A redraw is skipped while a newer request is pending, since that request runs next;
        // redrawByUpdate is true only while refreshList runs.
        if (view.pendingRequest == UpdateRequest.NONE && result) {
            view.redrawByUpdate = true;
            view.refreshList(false);
            view.redrawByUpdate = false;
        }
    }

    @Override
    public void run() {
        runUpdate(pendingUpdate);

        while (view.pendingRequest != UpdateRequest.NONE) {
            UpdateRequest update = view.pendingRequest;
            // Clearing the field before running means a request posted during this pass is not
            // lost but picked up by the next loop iteration.
            view.pendingRequest = UpdateRequest.NONE;

            runUpdate(update);
        }
    }
}
