/*
 * Mutable holder for one message to the receiver: type, receive time, a reading byte, an object id
 * and text, each set with no checks.
 */
package jp.co.quavirel.AirTunerService;

/**
 * Plain holder for one message addressed to the receiver (same layout as EmmMailInfo plus its
 * type).
 */
public class ReceiverMessageInfo {
	/**
	 * Stored as ICOMMAND 0, DOWNLOAD 1, UNKNOWN 2.
	 */
	public enum MessageType {
		ICOMMAND,
		DOWNLOAD,
		UNKNOWN,
	}

	/**
	 * Defaults to UNKNOWN, so an object whose type was never set reports neither ICOMMAND nor
	 * DOWNLOAD.
	 */
	private MessageType message_type_ = MessageType.UNKNOWN;
	private int receive_time_ = 0;
	/**
	 * A Java byte, so the stored reading ranges from -128 to 127 and defaults to 0.
	 */
	private byte reading_ = 0;
	private String object_id_ = null;
	private String message_ = null;

	public ReceiverMessageInfo() {
	}

	public MessageType getReceiverMessageType() {
		return this.message_type_;
	}

	public String getMessage() {
		return this.message_;
	}

	public String getObjectId() {
		return this.object_id_;
	}

	public byte getReading() {
		return this.reading_;
	}

	public int getReceivetime() {
		return this.receive_time_;
	}

	public void setReceiverMessageType(MessageType messageType) {
		this.message_type_ = messageType;
	}

	public void setMessage(String message) {
		this.message_ = message;
	}

	public void setObjectId(String objectId) {
		this.object_id_ = objectId;
	}

	public void setReading(byte reading) {
		this.reading_ = reading;
	}

	public void setReceivetime(int receivetime) {
		this.receive_time_ = receivetime;
	}
}
