/*
 * Empties the given EditText when the clear button it is attached to is tapped.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.EditText;

/**
 * クリア用ボタンが押されたとき委譲する
 */
class ClearTextClickListener implements View.OnClickListener {
    
    /**委譲元*/
    final WebToolbar m_owner;
    
    /**入力欄*/
    final EditText m_editText;
    
    /**
     * コンストラクタ<br>
     * @param webToolbar 委譲元
     * @param editText クリアする入力欄
     */
    ClearTextClickListener(WebToolbar webToolbar, EditText editText) {
        super();
        m_owner = webToolbar;
        m_editText = editText;
    }

    @Override
    public void onClick(View view) {
        // Clears the existing Editable in place instead of replacing the text with a new value.
        m_editText.getEditableText().clear();
    }
}
