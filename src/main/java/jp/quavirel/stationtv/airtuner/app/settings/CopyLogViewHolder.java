/*
 * Holds the date-time and title text views of one copy log row, so CopyLogAdapter can rebind a
 * recycled row from its tag. Either view may be null, and the adapter checks for that before
 * setting text.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.widget.TextView;

/*
 * コピーログリストからView情報を取得するためのオブジェクト
 */
class CopyLogViewHolder {
	private TextView dateTimeView = null;
	private TextView titleView = null;
	
	/** コンストラクタ */
	public CopyLogViewHolder(TextView dateTimeView, TextView titleView) {
		this.dateTimeView = dateTimeView;
		this.titleView = titleView;
	}
	
	/**
	 * 日時のビューを取得する.
	 * @return 日時のビュー
	 */
	public TextView getDateTimeView() {
		return this.dateTimeView;
	}
	
	/**
	 * タイトルのビューを取得する.
	 * @return タイトルのビュー
	 */
	public TextView getTitleView() {
		return this.titleView;
	}
}
