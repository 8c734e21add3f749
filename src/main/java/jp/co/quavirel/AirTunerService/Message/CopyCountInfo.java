/*
 * Pairs an object id string with a copy count and passes them across a Parcel, id first and count
 * second in both writeToParcel and the Parcel constructor.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class CopyCountInfo implements Parcelable{
	/**
	 * These defaults apply only to the no-argument constructor; an instance read from a Parcel
	 * takes whatever was written, which may be null for the id.
	 */
	private String mObjectId = "";
	private int mCopyCount = 0;

	public CopyCountInfo(){
	}

	public CopyCountInfo(Parcel source){
		this.mObjectId = source.readString();
		this.mCopyCount = source.readInt();
	}

	public int getCopyCount(){
		return mCopyCount;
	}

	public String getObejctId(){
		return mObjectId;
	}

	public void setCopyCount(final int copyCount){
		this.mCopyCount = copyCount;
	}

	public void setObejctId(final String objectId){
		this.mObjectId = objectId;
	}

	/* Parcelable */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mObjectId);
		dest.writeInt(this.mCopyCount);
	}

	public static final Parcelable.Creator CREATOR
	= new CopyCountInfoCreator();

}

class CopyCountInfoCreator implements Parcelable.Creator<CopyCountInfo>{
	@Override
	public CopyCountInfo createFromParcel(Parcel source) {
		return new CopyCountInfo(source);
	}

	@Override
	public CopyCountInfo[] newArray(int size) {
		return new CopyCountInfo[size];
	}
}
