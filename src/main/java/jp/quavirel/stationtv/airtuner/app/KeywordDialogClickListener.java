package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

/**
 * キーワード検索ダイアログの自動サジェストのクリックイベント
 */
/*internal class*/class KeywordDialogClickListener implements View.OnClickListener {

    /*internal class*/KeywordDialogClickListener(/*internal class*/ProgramSearchView.KeywordDialog dialog) {
        keywordDialog = dialog;
    }

	/**
	 * Each tap on the field opens the suggestion list again.
	 */
	@Override
	public void onClick(View v) {
        //   自動的にサジェストを表示する
        keywordDialog.mTextView.showDropDown();
	}

	final /*internal class*/ProgramSearchView.KeywordDialog keywordDialog;
}
