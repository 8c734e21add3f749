package jp.quavirel.stationtv.airtuner.app.settings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * HeaderViewのアイテムの保持クラス<br>
 * getViewで繰り返し部品集合化(findViewByIdの実行)すると負荷がかかるので、使いまわしのためのアイテム
 * 
 */
final class HeaderViewHolder {
	/**
	 * A category row sets only titleView, so iconView and summaryView stay null for such rows.
	 */
	private ImageView iconView;
	private TextView titleView;
	private TextView summaryView;

	/**
	 * @return the iconView
	 */
	final ImageView getIconView() {
		return iconView;
	}

	/**
	 * @param iconView the iconView to set
	 */
	final void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	/**
	 * @param titleView the titleView to set
	 */
	final void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	/**
	 * @return the titleView
	 */
	final TextView getTitleView() {
		return titleView;
	}

	/**
	 * @param summaryView the summaryView to set
	 */
	final void setSummaryView(TextView summaryView) {
		this.summaryView = summaryView;
	}

	/**
	 * @return the summaryView
	 */
	final TextView getSummaryView() {
		return summaryView;
	}
}
