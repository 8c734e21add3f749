/*
 * Parcelable record of one tuner, built from its URL and UDN and then filled by setters with
 * connection data, the tuner's own report and a picture-level range. writeToParcel emits 28 fields
 * in a fixed sequence of strings, byte arrays, ints, longs and a long array. The Parcel
 * constructor reads that same sequence back, so the two lists must stay in lockstep or every later
 * field is read from the wrong position. URL and UDN have no setters and are fixed at
 * construction.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable description of the tuner the service talks to: where it is (URL, UDN), how the client
 * reaches it (client addresses, pairing key, ports), and what the tuner reported about itself
 * (names, version, MAC addresses, storage). Travels as Bundle key "DeviceInfo".
 */
public class DeviceInfo implements Parcelable {
    public static final Creator CREATOR = new DeviceInfoCreator();

    /**
     * State of the tuner's recording storage; storage counts as usable only when USEABLE.
     */
    public enum StrageState {
        /**
         * Parcelled as ordinal(): NOT_CONNECTED 0, NOT_INITIALIZED 1, USEABLE 2; the Parcel
         * constructor maps the int back through values(), so the order must not change.
         */
        NOT_CONNECTED,
        NOT_INITIALIZED,
        USEABLE,
    }

    private String mUrl = null;
    private String mUDN = null;
    /**
     * Like every array here, the client addresses and the pairing key are kept by reference:
     * setters store the caller's array and getters return it, so outside changes show through and
     * are also written by the next writeToParcel.
     */
    private byte[] mClientIpAddress = null;
    private byte[] mClientMacAddress = null;
    private byte[] mPairingKey = null;
    /**
     * The device type is a raw int; zero is the default and no range is checked.
     */
    private int mDeviceType = 0;
    private String mEmptyChannelName = null;
    private int mEventingPort = 0;
    /**
     * The eventing port sits beside a minimum and a maximum, but the setters check neither min <=
     * port <= max nor that values fit in 0..65535.
     */
    private int mMinEventingPort = 0;
    private int mMaxEventingPort = 0;
    private int mUpnpPort = 0;
    private int mStreamPort = 0;
    private String mFriendlyName = null;
    private String mModelName = null;
    private String mModelNumber = null;
    private String mSerialNumber = null;
    private String mVersion = null;
    private byte[] mMacAddressEther = null;
    private byte[] mMacAddress2GHz = null;
    private byte[] mMacAddress5GHz = null;
    /**
     * Defaults to NOT_CONNECTED, so a freshly built object reports storage as not usable until
     * SetStorageState changes it.
     */
    private StrageState mStorageState = StrageState.NOT_CONNECTED;
    private int mStorageTotal = 0;
    private int mStorageUsed = 0;
    private int mStorageFree = 0;
    /**
     * The byte totals are longs so that sizes past 2147483647 fit; the int counts above are
     * separate values, and neither set is computed from the other.
     */
    private long mStorageTotalByte = 0;
    private long mStorageUsedByte = 0;
    private long mStorageFreeByte = 0;
    /**
     * May stay null: writeLongArray and createLongArray carry null as a length of -1 and give null
     * back, so a null range survives the round trip, and the same holds for the byte arrays.
     */
    private long[] mPictLevelRange = null;

    /**
     * A tuner known by its description URL and unique device name.
     */
    public DeviceInfo(String url, String udn) {
        this.mUrl = url;
        this.mUDN = udn;
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    public DeviceInfo(Parcel parcel) {
        // Mirrors writeToParcel one for one: two strings, three byte arrays, an int, a string,
        // five ints, five strings, three byte arrays, the enum int, three ints, three longs and a
        // long array.
        this.mUrl = parcel.readString();
        this.mUDN = parcel.readString();
        this.mClientIpAddress = parcel.createByteArray();
        this.mClientMacAddress = parcel.createByteArray();
        this.mPairingKey = parcel.createByteArray();
        this.mDeviceType = parcel.readInt();
        this.mEmptyChannelName = parcel.readString();
        this.mEventingPort = parcel.readInt();
        this.mMinEventingPort = parcel.readInt();
        this.mMaxEventingPort = parcel.readInt();
        this.mUpnpPort = parcel.readInt();
        this.mStreamPort = parcel.readInt();
        this.mFriendlyName = parcel.readString();
        this.mModelName = parcel.readString();
        this.mModelNumber = parcel.readString();
        this.mSerialNumber = parcel.readString();
        this.mVersion = parcel.readString();
        this.mMacAddressEther = parcel.createByteArray();
        this.mMacAddress2GHz = parcel.createByteArray();
        this.mMacAddress5GHz = parcel.createByteArray();
        // A stored ordinal outside 0..2 throws ArrayIndexOutOfBoundsException and the object is
        // not created.
        this.mStorageState = StrageState.values()[parcel.readInt()];
        this.mStorageTotal = parcel.readInt();
        this.mStorageUsed = parcel.readInt();
        this.mStorageFree = parcel.readInt();
        this.mStorageTotalByte = parcel.readLong();
        this.mStorageUsedByte = parcel.readLong();
        this.mStorageFreeByte = parcel.readLong();
        this.mPictLevelRange = parcel.createLongArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mUrl);
        parcel.writeString(this.mUDN);
        parcel.writeByteArray(this.mClientIpAddress);
        parcel.writeByteArray(this.mClientMacAddress);
        parcel.writeByteArray(this.mPairingKey);
        parcel.writeInt(this.mDeviceType);
        parcel.writeString(this.mEmptyChannelName);
        parcel.writeInt(this.mEventingPort);
        parcel.writeInt(this.mMinEventingPort);
        parcel.writeInt(this.mMaxEventingPort);
        parcel.writeInt(this.mUpnpPort);
        parcel.writeInt(this.mStreamPort);
        parcel.writeString(this.mFriendlyName);
        parcel.writeString(this.mModelName);
        parcel.writeString(this.mModelNumber);
        parcel.writeString(this.mSerialNumber);
        parcel.writeString(this.mVersion);
        parcel.writeByteArray(this.mMacAddressEther);
        parcel.writeByteArray(this.mMacAddress2GHz);
        parcel.writeByteArray(this.mMacAddress5GHz);
        // mStorageState must not be null here, since ordinal() on null throws; after
        // SetStorageState(null) the object can no longer be written.
        parcel.writeInt(this.mStorageState.ordinal());
        parcel.writeInt(this.mStorageTotal);
        parcel.writeInt(this.mStorageUsed);
        parcel.writeInt(this.mStorageFree);
        parcel.writeLong(this.mStorageTotalByte);
        parcel.writeLong(this.mStorageUsedByte);
        parcel.writeLong(this.mStorageFreeByte);
        parcel.writeLongArray(this.mPictLevelRange);
    }

    public String GetUrl() {
        return this.mUrl;
    }

    public String GetUDN() {
        return this.mUDN;
    }

    public byte[] GetClientIpAddress() {
        return this.mClientIpAddress;
    }

    public void SetClientIpAddress(byte[] clientIpAddress) {
        this.mClientIpAddress = clientIpAddress;
    }

    public byte[] GetClientMacAddress() {
        return this.mClientMacAddress;
    }

    public void SetClientMacAddress(byte[] clientMacAddress) {
        this.mClientMacAddress = clientMacAddress;
    }

    public byte[] GetPairingKey() {
        return this.mPairingKey;
    }

    public void SetPairingKey(byte[] pairingKey) {
        this.mPairingKey = pairingKey;
    }

    public int GetDeviceType() {
        return this.mDeviceType;
    }

    public void SetDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public String GetEmptyChannelName() {
        return this.mEmptyChannelName;
    }

    public void SetEmptyChannelName(String emptyChannelName) {
        this.mEmptyChannelName = emptyChannelName;
    }

    public int GetEventingPort() {
        return this.mEventingPort;
    }

    public void SetEventingPort(int eventingPort) {
        this.mEventingPort = eventingPort;
    }

    public int GetMinEventingPort() {
        return this.mMinEventingPort;
    }

    public void SetMinEventingPort(int minEventingPort) {
        this.mMinEventingPort = minEventingPort;
    }

    public int GetMaxEventingPort() {
        return this.mMaxEventingPort;
    }

    public void SetMaxEventingPort(int maxEventingPort) {
        this.mMaxEventingPort = maxEventingPort;
    }

    public int GetUpnpPort() {
        return this.mUpnpPort;
    }

    public void SetUpnpPort(int upnpPort) {
        this.mUpnpPort = upnpPort;
    }

    public int GetStreamPort() {
        return this.mStreamPort;
    }

    public void SetStreamPort(int streamPort) {
        this.mStreamPort = streamPort;
    }

    public void SetFriendlyName(String friendlyName) {
        this.mFriendlyName = friendlyName;
    }

    public String GetModelName() {
        return this.mModelName;
    }

    public void SetModelName(String modelName) {
        this.mModelName = modelName;
    }

    public void SetModelNumber(String modelNumber) {
        this.mModelNumber = modelNumber;
    }

    public String GetSerialNumber() {
        return this.mSerialNumber;
    }

    public void SetSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public String GetVersion() {
        return this.mVersion;
    }

    public void SetVersion(String version) {
        this.mVersion = version;
    }

    public byte[] GetMacAddressEther() {
        return this.mMacAddressEther;
    }

    public void SetMacAddressEther(byte[] macAddressEther) {
        this.mMacAddressEther = macAddressEther;
    }

    public byte[] GetMacAddress2GHz() {
        return this.mMacAddress2GHz;
    }

    public void SetMacAddress2GHz(byte[] macAddress2GHz) {
        this.mMacAddress2GHz = macAddress2GHz;
    }

    public byte[] GetMacAddress5GHz() {
        return this.mMacAddress5GHz;
    }

    public void SetMacAddress5GHz(byte[] macAddress5GHz) {
        this.mMacAddress5GHz = macAddress5GHz;
    }

    public StrageState GetStorageState() {
        return this.mStorageState;
    }

    public void SetStorageState(StrageState storageState) {
        this.mStorageState = storageState;
    }

    public void SetStorageTotal(int storageTotal) {
        this.mStorageTotal = storageTotal;
    }

    public void SetStorageUsed(int storageUsed) {
        this.mStorageUsed = storageUsed;
    }

    public void SetStorageFree(int storageFree) {
        this.mStorageFree = storageFree;
    }

    public long GetStorageTotalByte() {
        return this.mStorageTotalByte;
    }

    public void SetStorageTotalByte(long storageTotalByte) {
        this.mStorageTotalByte = storageTotalByte;
    }

    public long GetStorageUsedByte() {
        return this.mStorageUsedByte;
    }

    public void SetStorageUsedByte(long storageUsedByte) {
        this.mStorageUsedByte = storageUsedByte;
    }

    public long GetStorageFreeByte() {
        return this.mStorageFreeByte;
    }

    public void SetStorageFreeByte(long storageFreeByte) {
        this.mStorageFreeByte = storageFreeByte;
    }

    public void SetPictLevelRange(long[] pictLevelRange) {
        this.mPictLevelRange = pictLevelRange;
    }
}
