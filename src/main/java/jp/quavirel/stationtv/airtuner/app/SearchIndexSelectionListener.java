/*
 * Reacts to the genre spinner: a changed selection is stored and a new search starts with the
 * current keyword and the other stored selections.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

// ジャンルの指定を切り替えるためのリスナー
class SearchIndexSelectionListener implements AdapterView.OnItemSelectedListener {
    final ProgramSearchResultView view;

    SearchIndexSelectionListener(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one, so position 0 stores -1 and position 3 stores 2;
        // reselecting the same value does nothing.
        if (this.view.genreSelection != position-1) {
            this.view.genreSelection = position - 1;
            try {
                this.view.keyword = this.view.keywordInput.getText().toString();
            }
            catch (Exception e) {
                // If reading the keyword fails, the new genre stays stored but no search runs.
                return;
            }
            this.view.startSearch(this.view.broadcastSelection, this.view.genreSelection, this.view.keyword, this.view.dateSelection);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
