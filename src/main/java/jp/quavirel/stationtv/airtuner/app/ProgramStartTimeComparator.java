/*
 * Orders search results by ascending start time: it subtracts the two start times and narrows the
 * difference to int, so a negative result puts lhs first; for example, 1000 and 1600 give -600.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

class ProgramStartTimeComparator implements Comparator<ProgramSearchItem> {
    ProgramStartTimeComparator(ProgramSearchResultView l) {
        resultView = l;
    }

    /*-
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    */
    @Override
    public int compare(ProgramSearchItem lhs, ProgramSearchItem rhs) {
        return compareByStartTime(lhs, rhs);
    }

    public int compareByStartTime(ProgramSearchItem lhs, ProgramSearchItem rhs) {
        return (int) (lhs.startTime - rhs.startTime);
    }

    final ProgramSearchResultView resultView;
}
