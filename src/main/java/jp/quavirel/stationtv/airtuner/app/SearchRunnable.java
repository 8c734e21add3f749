/*
 * Runs one search with selections captured at construction, so later changes on the view do not
 * affect it. The argument order here is broadcast, date, keyword, genre, unlike startSearch's
 * broadcast, genre, keyword, date.
 */
package jp.quavirel.stationtv.airtuner.app;

class SearchRunnable implements Runnable {
    final ProgramSearchResultView view;
    final int broadcastSelection;
    final int dateSelection;
    final String keyword;
    final int genreSelection;

    SearchRunnable(ProgramSearchResultView view, int broadcastSelection, int dateSelection, String keyword, int genreSelection) {
        this.view = view;
        this.broadcastSelection = broadcastSelection;
        this.dateSelection = dateSelection;
        this.keyword = keyword;
        this.genreSelection = genreSelection;
    }

    @Override
    public void run() {
        view.runSearch(broadcastSelection, dateSelection, keyword, genreSelection);
    }
}
