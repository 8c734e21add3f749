/*
 * Immutable Parcelable holder for a system id and three strings, written and read in the fixed
 * order system id, number, maker id, version, which is also the four-argument constructor's
 * parameter order.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class BCasInfo implements Parcelable{
	private String mMakerId;
	private String mNumber;
	private String mVersion;
	private int mSystemId;

	public BCasInfo(int systemId, String number, String makerId, String version){
		this.mSystemId = systemId;
		this.mNumber = number;
		this.mMakerId = makerId;
		this.mVersion = version;
	}

	/**
	 * Field order here must stay in step with writeToParcel; null strings survive the round trip
	 * because Parcel.writeString and readString carry null.
	 */
	public BCasInfo(Parcel source){
		mSystemId = source.readInt();
		mNumber = source.readString();
		mMakerId = source.readString();
		mVersion = source.readString();
	}

	public String GetMakerId(){
		return mMakerId;
	}

	public String GetNumber(){
		return mNumber;
	}

	public int GetSystemId(){
		return mSystemId;
	}

	public String GetVersion(){
		return mVersion;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mSystemId);
		dest.writeString(mNumber);
		dest.writeString(mMakerId);
		dest.writeString(mVersion);
	}

	public static final Parcelable.Creator CREATOR
	= new BCasInfoCreator();

}

class BCasInfoCreator implements Parcelable.Creator<BCasInfo>{
	@Override
	public BCasInfo createFromParcel(Parcel source) {
		return new BCasInfo(source);
	}

	@Override
	public BCasInfo[] newArray(int size) {
		return new BCasInfo[size];
	}
}
