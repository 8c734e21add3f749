package jp.quavirel.stationtv.airtuner.app.settings;

/**
 * 受信機からのお知らせのアイテム
 *
 */
final class ReceiverNotificationItem {
	/**
	 * Holds one notification row. The title field stores the formatted date.
	 */
	private int itemId;
	private boolean unread;
	private String body;
	private String title;
	private String objectId;

	/**
	 * コンストラクタです。
	 */
	public ReceiverNotificationItem() {
		this.itemId = 0;
		// Items start with unread set to true until a cursor value or a click sets it.
		this.unread = true;
		this.title = null;
		this.body = null;
		this.objectId = null;
	}

	/**
	 * @return the itemId
	 */
	public final int getItemId() {
		return this.itemId;
	}

	/**
	 * @param id the itemId to set
	 */
	public final void setItemId(int id) {
		this.itemId = id;
	}

	/**
	 * @param date the date to set
	 */
	public final void setTitle(String date) {
		this.title = date;
	}

	/**
	 * @param unread the unread to set
	 */
	public final void setUnread(boolean unread) {
		this.unread = unread;
	}

	/**
	 * @param body the body to set
	 */
	public final void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return the unread
	 */
	public final boolean isUnread() {
		return this.unread;
	}

	/**
	 * @return the date
	 */
	public final String getTitle() {
		return this.title;
	}

	/**
	 * @param objectId the objectId to set
	 */
	public final void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * @return the body
	 */
	public final String getBody() {
		return this.body;
	}

	/**
	 * @return the objectId
	 */
	public final String getObjectId() {
		return this.objectId;
	}
}
