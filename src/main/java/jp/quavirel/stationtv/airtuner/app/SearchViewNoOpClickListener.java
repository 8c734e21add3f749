/*
 * Click handler with an empty body; the search view reference is stored but never read.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class SearchViewNoOpClickListener implements View.OnClickListener {
    SearchViewNoOpClickListener(ProgramSearchView listener) {
        searchView = listener;
    }

    @Override
    public void onClick(View v) {
        // (NO OP).
    }

    final ProgramSearchView searchView;
}
