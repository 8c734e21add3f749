/*
 * Holds a group row's name and count labels. RecGroupListAdapter fills it and keeps it as the row
 * tag.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.TextView;

/**
 * グループリスト項目のビューホルダー
 */
class RecGroupViewHolder
{
	final RecGroupListAdapter parent;
	
    RecGroupViewHolder(RecGroupListAdapter parent)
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
