/*
 * Reports which service ids changed for a broadcast type, and whether that followed a scan, across
 * a Parcel. The id array is preceded by an explicit length, which the Parcel constructor uses to
 * size the array before readIntArray fills it.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class EpgUpdateInfo implements Parcelable{
	private BroadcastType mBroadcastType;
	private int[] mChangedServiceIdList;
	private boolean mAfterScan;

	public EpgUpdateInfo(){
	}

	public EpgUpdateInfo(Parcel source){
		mBroadcastType = BroadcastType.fromValue(source.readInt());
		mChangedServiceIdList = new int[source.readInt()];
		// readIntArray also checks the length that writeIntArray stores itself, so that length
		// must equal the explicit length written before it.
		source.readIntArray(mChangedServiceIdList);
		mAfterScan = (source.readInt()==1 ? true: false);
	}

	public boolean GetAfterScan() {
		return mAfterScan;
	}

	public BroadcastType GetBroadcastType() {
		return mBroadcastType;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show in this object.
	 */
	public int[] GetChangedServiceIdList() {
		return mChangedServiceIdList;
	}

	public void SetAfterScan(boolean mAfterScan) {
		this.mAfterScan = mAfterScan;
	}

	public void SetBroadcastType(BroadcastType mBroadcastType) {
		this.mBroadcastType = mBroadcastType;
	}

	public void SetChangedServiceIdList(int[] mChangedServiceIdList) {
		this.mChangedServiceIdList = mChangedServiceIdList;
	}

	/* Parcelable */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The broadcast type and id list must be set first: the no-argument constructor leaves
		// them null, and toValue or length on null throws.
		dest.writeInt(mBroadcastType.toValue());
		dest.writeInt(mChangedServiceIdList.length);
		dest.writeIntArray(mChangedServiceIdList);
		dest.writeInt(mAfterScan? 1: 0);
	}

	public static final Parcelable.Creator CREATOR
	= new EpgUpdateInfoCreator();

}

class EpgUpdateInfoCreator implements Parcelable.Creator<EpgUpdateInfo>{
	@Override
	public EpgUpdateInfo createFromParcel(Parcel source) {
		return new EpgUpdateInfo(source);
	}

	@Override
	public EpgUpdateInfo[] newArray(int size) {
		return new EpgUpdateInfo[size];
	}
}
