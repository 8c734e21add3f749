package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the cloud login: the local address the tuner connection was made from. The parcel
 * layout is one string.
 */
public class CloudLoginInfo implements Parcelable {
	private String localAddress_;
	public static final Creator CREATOR = new CloudLoginInfoCreator();

	public CloudLoginInfo()
	{}

	/**
	 * Reads the single string that writeToParcel writes. A new field must be written and read at
	 * the same position on both sides.
	 */
	public CloudLoginInfo(Parcel parcel)
	{
		this.localAddress_ = parcel.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.localAddress_);
	}

	public String getLocalAddress()
	{
		return this.localAddress_;
	}

	public void setLocalAddress(String localAddress)
	{
		this.localAddress_ = localAddress;
	}
}
