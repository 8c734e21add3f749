/*
 * Reacts to the broadcast-type spinner: a changed selection is stored and a new search starts with
 * the current keyword and the other stored selections.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.AdapterView;

// 放送種別の指定を切り替えるためのリスナー
class SearchSelectionListener implements AdapterView.OnItemSelectedListener {
    final ProgramSearchResultView view;

    SearchSelectionListener(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one, so position 0 stores -1 and position 2 stores 1;
        // reselecting the same value does nothing.
        if (this.view.broadcastSelection != position - 1) {
            this.view.broadcastSelection = position - 1;
            try {
                this.view.keyword = this.view.keywordInput.getText().toString();
            } catch (Exception e) {
                // If reading the keyword fails, the new broadcast type stays stored but no search
                // runs.
                return;
            }
            this.view.startSearch(this.view.broadcastSelection, this.view.genreSelection, this.view.keyword, this.view.dateSelection);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
