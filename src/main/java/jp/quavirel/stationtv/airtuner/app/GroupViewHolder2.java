package jp.quavirel.stationtv.airtuner.app;

import android.widget.TextView;

/**
 * グループリスト項目のビューホルダー
 */
class GroupViewHolder2
{
	/**
	 * Holds the adapter that created this holder.
	 */
	final GroupListAdapter2 parent;
	
    GroupViewHolder2(GroupListAdapter2 parent)
	{
    	this.parent = parent;
	}
    
	/**
	 * グループ名ラベル
	 */
    TextView groupNameText;
    /**
     * グループコンテンツ数ラベル
     */
    TextView groupCountText;


}
