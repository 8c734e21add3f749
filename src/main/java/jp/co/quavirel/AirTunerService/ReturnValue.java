package jp.co.quavirel.AirTunerService;

/**
 * Result of an engine call: an error code (0 on success) and, depending on the call, one object,
 * an object array or a byte array. Callers check the error code before the returned data.
 */
public class ReturnValue {
	/**
	 * Zero means success. The three data fields stay null unless the call sets them, so data can
	 * be null with any error code.
	 */
	private int error_ = 0;
	private Object object_ = null;
	private Object[] objectArray_ = null;
	private byte[] byteArray_ = null;

	public ReturnValue() {
	}

	public int getError() {
		return this.error_;
	}

	public Object getObject() {
		return this.object_;
	}

	public Object[] getObjectArray() {
		return this.objectArray_;
	}

	public byte[] getByteArray() {
		return this.byteArray_;
	}

	public void setError(int error) {
		this.error_ = error;
	}

	public void setObject(Object object) {
		this.object_ = object;
	}

	public void setObjectArray(Object[] objectArray) {
		this.objectArray_ = objectArray;
	}

	public void setByteArray(byte[] byteArray) {
		this.byteArray_ = byteArray;
	}
}
