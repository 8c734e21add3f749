/*
 * Snapshot of tuner readings and a status char, set once by the constructor and readable only
 * through getters. It travels through a Parcel as the status widened to an int, then three longs
 * for CN, BER and PER, then three ints for RF AGC, IF AGC and receive level. The Parcel
 * constructor reads them back in the same order.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class TunerInfo implements Parcelable { 

	public TunerInfo(	char mStatus, 
						long mCN, 
						long mBER, 
						long mPER, 
						int mRFAGC, 
						int mIFAGC, 
						int mReceiveLevel) 
	{
		super();
		
		this.mStatus = mStatus;
		this.mCN = mCN;
		this.mBER = mBER;
		this.mPER = mPER;
		this.mRfAgc = mRFAGC;
		this.mIfAgc = mIFAGC;
		this.mReceiveLevel = mReceiveLevel;
	}
		
	public TunerInfo(Parcel in) {
		// Status was written widened to an int, so a cast narrows it back to char.
		mStatus = (char)in.readInt();
		mCN = in.readLong();
		mBER = in.readLong();
		mPER = in.readLong();
		mRfAgc = in.readInt();
		mIfAgc = in.readInt();
		mReceiveLevel = in.readInt();
	}
	
	public long GetBER() {
		return mBER;
	}

	public long GetCN() {
		return mCN;
	}

	public int GetIfAgc() {
		return mIfAgc;
	}

	public long GetPER() {
		return mPER;
	}

	public int GetReceiveLevel() {
		return mReceiveLevel;
	}

	public int GetRfAgc() {
		return mRfAgc;
	}

	public char GetStatus() {
		return mStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(mStatus);
		dest.writeLong(mCN);
		dest.writeLong(mBER);
		dest.writeLong(mPER);
		dest.writeInt(mRfAgc);
		dest.writeInt(mIfAgc);
		dest.writeInt(mReceiveLevel);
	}
	
	private char mStatus;
	private long mCN;
	private long mBER;
	private long mPER;
	private int mRfAgc;
	private int mIfAgc;
	private int mReceiveLevel;

	public static final Parcelable.Creator CREATOR = new TunerInfoCreator(); 
}
