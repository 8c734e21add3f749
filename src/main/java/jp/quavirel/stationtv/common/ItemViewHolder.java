/*
 * Holds a row's icon, title and subtitle views, looked up once per inflated row.
 */
package jp.quavirel.stationtv.common;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ItemViewHolder.
 */
class ItemViewHolder {

	ImageView	icon;
	TextView	titleText;
	TextView 	subtitleText;

	/**
	 *  Initialize ItemViewHolder.
	 */
	ItemViewHolder(){
	}
}
