/*
 * Reacts to the date filter spinner on the search result view. The chosen position is mapped to a
 * date value, and the search is rerun with the stored broadcast, genre and keyword only if that
 * value differs from the current one.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

class FilterSelectedListener implements AdapterView.OnItemSelectedListener {
    FilterSelectedListener(ProgramSearchResultView listener) {
        resultView = listener;
    }

    /*-
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
     * .widget.AdapterView, android.view.View, int, long)
    */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes spinnerValues directly, so the spinner must list its entries in the
        // same order and count as that array; for example, position 2 uses spinnerValues[2].
        int newSelection = ProgramSearchResultView.spinnerValues[position];
        // An unchanged value is skipped so the same search is not run twice; dateSelection is
        // stored before startSearch so the view's field and the argument agree.
        if (resultView.dateSelection != newSelection) {
            resultView.dateSelection = newSelection;
            resultView.startSearch(resultView.broadcastSelection, resultView.genreSelection,
                    resultView.keyword, resultView.dateSelection);
        }
    }

    /*-
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
     * .widget.AdapterView)
    */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    final ProgramSearchResultView resultView;
}
