/*
 * Per-row cache that GroupListAdapter stores as the row view's tag, so a recycled row can skip
 * findViewById.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.TextView;

/**
 * コンテンツ情報のリスト表示行を保持するオブジェクト。
 */
class GroupViewHolder {
    final GroupListAdapter	adapter;
    TextView                nameText;            /// グループ名表示領域。
    TextView                countText;            /// 件数表示領域。

    GroupViewHolder(GroupListAdapter parent)
	{
		adapter = parent;
	}

}
