/*
 * Opens the keyword dialog's suggestion drop-down whenever the view it is set on changes focus.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

/**
 * キーワード検索ダイアログの自動サジェストのフォーカス取得イベント
 */
/*internal class*/class KeywordDialogFocusListener implements View.OnFocusChangeListener {
    /*internal class*/KeywordDialogFocusListener(/*internal class*/ProgramSearchView.KeywordDialog dialog) {
        keywordDialog = dialog;
    }

	/**
	 * hasFocus is not checked, so losing focus also calls showDropDown.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        //   自動的にサジェストを表示する
        keywordDialog.mTextView.showDropDown();
	}

	final /*internal class*/ProgramSearchView.KeywordDialog keywordDialog; 
}
