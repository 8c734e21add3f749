/*
 * Mutable holder for the tuner's identity strings, three MAC address arrays, a VersionClass and a
 * storage summary. A new instance has every reference field null, storage NOT_CONNECTED and every
 * count zero. Each setter replaces one field and each getter returns it, so a producer fills the
 * object field by field and a reader takes values back with no checks and no required call order.
 */
package jp.co.quavirel.AirTunerService;

/**
 * Identity, firmware version and storage of the connected tuner, as the engine reports it.
 */
public class AirTunerInfo {
	/**
	 * State of the tuner's recording storage.
	 */
	public enum StorageStateT {
		/**
		 * Declaration order fixes ordinal(): NOT_CONNECTED 0, NOT_INITIALIZED 1, USEABLE 2, so
		 * reordering the constants changes every ordinal.
		 */
		NOT_CONNECTED,
		NOT_INITIALIZED,
		USEABLE,
	}

	private String uniqueDeviceName_ = null;
	private String friendlyName_ = null;
	private String modelName_ = null;
	private String modelNumber_ = null;
	private String serialNumber_ = null;
	/**
	 * The MAC arrays are held by reference: the setter stores the caller's array and the getter
	 * returns that same array, so a change made through either side shows up here.
	 */
	private byte[] macAddressEther_ = null;
	private byte[] macAddress2GHz_ = null;
	private byte[] macAddress5GHz_ = null;
	private VersionClass version_ = null;
	/**
	 * Starts as NOT_CONNECTED, so an object nobody has filled reports no storage rather than
	 * usable storage of size zero.
	 */
	private StorageStateT storageState_ = StorageStateT.NOT_CONNECTED;
	/**
	 * Storage is kept twice, as three int counts and as three long byte totals; no setter derives
	 * one from the other or checks that used plus free equals total.
	 */
	private int storageTotal_ = 0;
	private int storageUsed_ = 0;
	private int storageFree_ = 0;
	/**
	 * The long fields can hold values past the int maximum 2147483647, which a byte count for
	 * storage over 2 GiB needs.
	 */
	private long storageTotalByte_ = 0;
	private long storageUsedByte_ = 0;
	private long storageFreeByte_ = 0;

	public AirTunerInfo() {
	}

	public String getUniqueDeviceName() {
		return this.uniqueDeviceName_;
	}

	public String getFriendlyName() {
		return this.friendlyName_;
	}

	public String getModelName() {
		return this.modelName_;
	}

	public String getModelNumber() {
		return this.modelNumber_;
	}

	public String getSerialNumber() {
		return this.serialNumber_;
	}

	public byte[] getMacAddressEther() {
		return this.macAddressEther_;
	}

	public byte[] getMacAddress2GHz() {
		return this.macAddress2GHz_;
	}

	public byte[] getMacAddress5GHz() {
		return this.macAddress5GHz_;
	}

	public VersionClass getVersion() {
		return this.version_;
	}

	public StorageStateT getStorageState() {
		return this.storageState_;
	}

	public int getStorageTotal() {
		return this.storageTotal_;
	}

	public int getStorageUsed() {
		return this.storageUsed_;
	}

	public int getStorageFree() {
		return this.storageFree_;
	}

	public long getStorageTotalByte() {
		return this.storageTotalByte_;
	}

	public long getStorageUsedByte() {
		return this.storageUsedByte_;
	}

	public long getStorageFreeByte() {
		return this.storageFreeByte_;
	}

	public void setUniqueDeviceName(String uniqueDeviceName) {
		this.uniqueDeviceName_ = uniqueDeviceName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName_ = friendlyName;
	}

	public void setModelName(String modelName) {
		this.modelName_ = modelName;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber_ = modelNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber_ = serialNumber;
	}

	public void setMacAddressEther(byte[] macAddressEther) {
		this.macAddressEther_ = macAddressEther;
	}

	public void setMacAddress2GHz(byte[] macAddress2GHz) {
		this.macAddress2GHz_ = macAddress2GHz;
	}

	public void setMacAddress5GHz(byte[] macAddress5GHz) {
		this.macAddress5GHz_ = macAddress5GHz;
	}

	public void setVersion(VersionClass version) {
		this.version_ = version;
	}

	public void setStorageState(StorageStateT storageState) {
		this.storageState_ = storageState;
	}

	public void setStorageTotal(int storageTotal) {
		this.storageTotal_ = storageTotal;
	}

	public void setStorageUsed(int storageUsed) {
		this.storageUsed_ = storageUsed;
	}

	public void setStorageFree(int storageFree) {
		this.storageFree_ = storageFree;
	}

	public void setStorageTotalByte(long storageTotalByte) {
		this.storageTotalByte_ = storageTotalByte;
	}

	public void setStorageUsedByte(long storageUsedByte) {
		this.storageUsedByte_ = storageUsedByte;
	}

	public void setStorageFreeByte(long storageFreeByte) {
		this.storageFreeByte_ = storageFreeByte;
	}
}
