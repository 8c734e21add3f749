/*
 * Bundles a content URL, a long offset and a service id, and passes them through an Android Parcel
 * as a string, a long and an int, in that order.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayContentParam implements Parcelable {
    public static final Creator CREATOR = new PlayContentParamCreator();
    private String mContentUrl;
    private long mOffset;
    private int mServiceId;

    /**
     * The empty and -1 defaults are overwritten at once by the arguments, so the stored values are
     * exactly what the caller passes, including a null URL.
     */
    public PlayContentParam(String contentUrl, long offset, int serviceId) {
        this.mContentUrl = "";
        this.mOffset = -1;
        this.mServiceId = -1;
        this.mContentUrl = contentUrl;
        this.mOffset = offset;
        this.mServiceId = serviceId;
    }

    /**
     * Reads in the write order; reading the offset with readInt instead of readLong would shift
     * the service id read that follows.
     */
    public PlayContentParam(Parcel parcel) {
        this.mContentUrl = "";
        this.mOffset = -1;
        this.mServiceId = -1;
        this.mContentUrl = parcel.readString();
        this.mOffset = parcel.readLong();
        this.mServiceId = parcel.readInt();
    }

    public String GetContentUrl() {
        return this.mContentUrl;
    }

    public long GetOffset() {
        return this.mOffset;
    }

    public int GetServiceId() {
        return this.mServiceId;
    }

    public void SetContentUrl(String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    public void SetOffset(long offset) {
        this.mOffset = offset;
    }

    public void SetServiceId(int serviceId) {
        this.mServiceId = serviceId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString accepts null, so a null URL survives the round trip as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mContentUrl);
        parcel.writeLong(this.mOffset);
        parcel.writeInt(this.mServiceId);
    }
}
