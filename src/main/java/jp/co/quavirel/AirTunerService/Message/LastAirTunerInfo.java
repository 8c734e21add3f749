/*
 * Carries a snapshot of tuner status across an Android Parcel: a channel id string, a recording
 * state, a broadcast type, a service id and a storage state. writeToParcel flattens the object
 * into one string followed by four ints, sending each enum as its toValue() code. The Parcel
 * constructor reads the values back in the same order and turns each code into a constant through
 * the nested fromValue lookups. A freshly built object holds an empty channel id, RS_UNKNOWN, TR,
 * 0 and SS_UNKNOWN rather than nulls.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class LastAirTunerInfo implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR when it unmarshals the object, so it
     * must stay public and static and keep that name.
     */
    public static final Creator CREATOR = new LastAirTunerInfoCreator();
    private BroadcastType mRecodingBroadcastType;
    private int mRecodingServiceId;
    private RecodingState mRecodingState;
    private StorageState mStorageState;
    private String mChannelId;

    public LastAirTunerInfo() {
        this.mChannelId = "";
        this.mRecodingState = RecodingState.RS_UNKNOWN;
        this.mRecodingBroadcastType = BroadcastType.TR;
        this.mRecodingServiceId = 0;
        this.mStorageState = StorageState.SS_UNKNOWN;
    }

    /**
     * Rebuilds an instance from a parcel filled by writeToParcel. The first five default
     * assignments are all replaced by the reads below. The reads must follow the write order
     * (string, recording state, broadcast type, service id, storage state), or values land in the
     * wrong fields.
     */
    public LastAirTunerInfo(Parcel parcel) {
        this.mChannelId = "";
        this.mRecodingState = RecodingState.RS_UNKNOWN;
        this.mRecodingBroadcastType = BroadcastType.TR;
        this.mRecodingServiceId = 0;
        this.mStorageState = StorageState.SS_UNKNOWN;
        this.mChannelId = parcel.readString();
        // A code with no matching constant, such as 9, becomes RS_UNKNOWN instead of throwing.
        this.mRecodingState = RecodingState.fromValue(parcel.readInt());
        this.mRecodingBroadcastType = BroadcastType.fromValue(parcel.readInt());
        this.mRecodingServiceId = parcel.readInt();
        this.mStorageState = StorageState.fromValue(parcel.readInt());
    }

    public String GetChannelId() {
        return this.mChannelId;
    }

    public BroadcastType GetRecodingBroadcastType() {
        return this.mRecodingBroadcastType;
    }

    public int GetRecodingServiceId() {
        return this.mRecodingServiceId;
    }

    public RecodingState GetRecodingState() {
        return this.mRecodingState;
    }

    public void SetChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    /**
     * Do not pass null to the enum setters, because writeToParcel calls toValue() on each enum
     * field and would throw NullPointerException.
     */
    public void SetRecodingBroadcastType(BroadcastType recodingBroadcastType) {
        this.mRecodingBroadcastType = recodingBroadcastType;
    }

    public void SetRecodingServiceId(int recodingServiceId) {
        this.mRecodingServiceId = recodingServiceId;
    }

    public void SetRecodingState(RecodingState recodingState) {
        this.mRecodingState = recodingState;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public StorageState getStorageState() {
        return this.mStorageState;
    }

    public void setStorageState(StorageState storageState) {
        this.mStorageState = storageState;
    }

    /**
     * The order of these writes is the wire layout that the Parcel constructor reads, so any added
     * or moved field must change both methods together.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mChannelId);
        parcel.writeInt(this.mRecodingState.toValue());
        parcel.writeInt(this.mRecodingBroadcastType.toValue());
        parcel.writeInt(this.mRecodingServiceId);
        parcel.writeInt(this.mStorageState.toValue());
    }

    /**
     * The integer code, not the ordinal, is what travels in the parcel, so constants may be
     * reordered but their numbers must stay fixed.
     */
    public enum RecodingState {
        RS_UNKNOWN(0),
        RS_READY(1),
        RS_RECORDING(2),
        RS_INVALID(3);

        private int mVal;

        private RecodingState(int val) {
            this.mVal = 0;
            this.mVal = val;
        }

        /**
         * Scans every constant and keeps the one whose code equals i, starting from RS_UNKNOWN.
         * Codes are distinct, so at most one matches: fromValue(2) gives RS_RECORDING and
         * fromValue(-1) gives RS_UNKNOWN.
         */
        public static RecodingState fromValue(int i) {
            RecodingState ret = RS_UNKNOWN;
            for (RecodingState v : values()) {
                if (v.toValue() == i) {
                    ret = v;
                }
            }
            return ret;
        }

        public int toValue() {
            return this.mVal;
        }
    }

    /**
     * Uses the same code scheme for storage with codes 0 to 4, and fromValue falls back to
     * SS_UNKNOWN; for example, 3 maps to SS_READY and 5 maps to SS_UNKNOWN.
     */
    public enum StorageState {
        SS_UNKNOWN(0),
        SS_UNCONNECTED(1),
        SS_UNINITIALIZED(2),
        SS_READY(3),
        SS_DETECTING(4);

        private int mVal;

        private StorageState(int val) {
            this.mVal = 0;
            this.mVal = val;
        }

        public static StorageState fromValue(int i) {
            StorageState ret = SS_UNKNOWN;
            for (StorageState v : values()) {
                if (v.toValue() == i) {
                    ret = v;
                }
            }
            return ret;
        }

        public int toValue() {
            return this.mVal;
        }
    }
}
