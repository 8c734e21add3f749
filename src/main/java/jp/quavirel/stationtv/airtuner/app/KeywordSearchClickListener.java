/*
 * Handles the search button on the keyword screen. It hides the soft keyboard, puts the entered
 * keyword at the front of a history kept in preferences, then switches to the results view and
 * starts a search. The history is stored as a count key plus indexed string keys. It is read,
 * stripped of duplicates and rewritten before both views reload their history lists. A null
 * keyword skips the history update but still runs the search.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * キーワードスクリーンの検索ボタンタップリスナー
 *
 */
class KeywordSearchClickListener implements View.OnClickListener {
    final ATScreenActivity activity;

    KeywordSearchClickListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // キーボードを下げる
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The root view's window token is used, so the keyboard is hidden for the whole window.
        inputMethodManager.hideSoftInputFromWindow(activity.rootView.getWindowToken(), 0);

        // The broadcast and genre codes are read before the history is saved.
        int programSearchStart, programSearchEnd;
        programSearchStart = activity.keywordInput.getBroadcastCode();
        programSearchEnd = activity.keywordInput.getGenreCode();
        String keyword = activity.keywordInput.getKeyword();
        if (keyword != null) {
            SharedPreferences preferences = activity.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
            int size;
            int count = preferences.getInt("preference_key_keyword_history_count", 0);
            List<String> savedKeywords = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                // Missing entries are skipped, so the list can end up shorter than count.
                String history = preferences.getString("preference_key_keyword_history" + i, null);
                if (history != null) {
                    savedKeywords.add(history);
                }
            }
            // remove returns true while a match remains, so this loop removes every copy of the
            // keyword, not just the first.
            while (savedKeywords.remove(keyword)) {
                // nothing to do
            }
            // 履歴は最大20件
            size = savedKeywords.size() + 1;
            // Example: with 20 saved entries, none equal to the keyword, size would be 21 and is
            // capped at 20, so savedKeywords entry 19, the oldest, is not written back.
            if (size > 20) {
                size = 20;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("preference_key_keyword_history_count", size);
            edit.putString("preference_key_keyword_history0", keyword);
            // Entries shift down one slot: key i receives savedKeywords entry i-1. Keys above the
            // new count stay in preferences but are no longer read, because the count is
            // rewritten.
            for (int i = 1; i < size; i++) {
                edit.putString("preference_key_keyword_history" + i, savedKeywords.get(i - 1));
            }
            // commit writes before it returns, so the two reloads below see the updated history.
            edit.commit();
            activity.keywordInput.loadKeywordHistory();
            activity.keywordResults.loadKeywordHistory();
        }
        activity.keywordInput.setVisibility(View.INVISIBLE);
        activity.viewSwitcher.setResultsVisible(true);
        activity.keywordResults.setVisibility(View.VISIBLE);
        activity.keywordResults.setDeviceInfo(activity.deviceInfo);
        activity.keywordResults.setGenreSelection(programSearchEnd);
        activity.keywordResults.setBroadcastSelection(programSearchStart);
        // Search state is set on the results view before startSearch, which takes the same codes
        // and keyword.
        activity.keywordResults.setDateSelection(-1);
        activity.keywordResults.setKeyword(keyword);
        activity.keywordResults.startSearch(programSearchStart, programSearchEnd, keyword, -1);
        activity.performSearch(null, false, true);
    }
}
