/*
 * Holds the fields of one mail message as settable values: group id, receive time, read flag,
 * message id, object id and text. The numeric fields default to zero and the strings to null, and
 * no setter validates its input.
 */
package jp.co.quavirel.AirTunerService;

public class EmmMailInfo {
	/**
	 * The byte fields are signed, so a stored code above 127 reads back negative. For example,
	 * 0xC8 is returned as -56.
	 */
	private byte ca_broadcast_Group_id_ = 0;
	private int receive_time_ = 0;
	private byte reading_ = 0;
	private byte message_id_ = 0;
	private String ojbect_id_ = null;
	private String message_ = null;

	public EmmMailInfo() {
	}

	public byte getCaBroadcasterGroupId() {
		return this.ca_broadcast_Group_id_;
	}

	public String getMessage() {
		return this.message_;
	}

	public byte getMessageId() {
		return this.message_id_;
	}

	public String getObjectId() {
		return this.ojbect_id_;
	}

	public byte getReading() {
		return this.reading_;
	}

	/**
	 * The receive time is stored and returned as a raw int, with no unit conversion.
	 */
	public int getReceivetime() {
		return this.receive_time_;
	}

	public void setCaBroadcasterGroupId(byte ca_broadcasterGroupId) {
		this.ca_broadcast_Group_id_ = ca_broadcasterGroupId;
	}

	public void setMessage(String message) {
		this.message_ = message;
	}

	public void setMessageId(byte messageId) {
		this.message_id_ = messageId;
	}

	public void setObjectId(String objectId) {
		this.ojbect_id_ = objectId;
	}

	public void setReading(byte reading) {
		this.reading_ = reading;
	}

	public void setReceivetime(int receivetime) {
		this.receive_time_ = receivetime;
	}
}
