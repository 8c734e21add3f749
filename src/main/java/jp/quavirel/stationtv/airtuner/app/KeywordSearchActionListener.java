/*
 * When the keyboard action id is 3, copies the typed keyword into the view, searches with the
 * view's current broadcast, genre and date selections, closes the suggestion drop-down and sends
 * the keyword through CommandSender. It then returns true so the action is consumed; other action
 * ids return false.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.KeyEvent;
import android.widget.TextView;

import jp.quavirel.stationtv.common.CommandSender;

// キーワードが入力されたイベントを処理するリスナー
class KeywordSearchActionListener implements TextView.OnEditorActionListener {
    final ProgramSearchResultView view;

    KeywordSearchActionListener(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == 3) {
            view.keyword = view.keywordInput.getText().toString();
            view.startSearch(view.broadcastSelection, view.genreSelection, view.keyword, view.dateSelection);
            view.keywordInput.dismissDropDown();

            CommandSender.sendKeywordSearch(null, view.keyword);

            handled = true;
        }
        return handled;
    }
}
