/*
 * On a tap, empties the search text, then calls the toolbar's onClearPressed and switches it to
 * its navigation bar, in that order.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.EditText;

class SearchClearClickListener implements View.OnClickListener {
    final EditText searchText;
    final WebToolbar toolbar;

    SearchClearClickListener(WebToolbar toolbar, EditText searchText) {
        this.toolbar = toolbar;
        this.searchText = searchText;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.searchText.getEditableText().clear();
        this.toolbar.onClearPressed(v);
        this.toolbar.showBar(this.toolbar.navigationBar);
    }
}
