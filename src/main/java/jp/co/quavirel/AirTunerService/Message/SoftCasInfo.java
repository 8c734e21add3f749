/*
 * Carries an original RMP maker id plus an ordered list of per-TS maker entries, each holding a
 * maker id, a TS name and a TS id, across a Parcel. writeToParcel emits the original id, then the
 * entry count, then each entry's three fields. The Parcel constructor reads the count first and
 * rebuilds that many entries in order.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoftCasInfo implements Parcelable {

	/**
	 * Raw list that must hold only TsRmpMakerIdInfo objects, because writeToParcel casts each
	 * element. Adding another type through the returned list would make that cast throw
	 * ClassCastException.
	 */
	private List tsRmpMakerIdDict_ = new ArrayList();				//TS_RMP_MAKER_ID保持用

	private String originalRmpMakerId_;

	public SoftCasInfo() {
		super();
	}

	public SoftCasInfo(Parcel in) {
		originalRmpMakerId_ = in.readString();

		int length = in.readInt();
		for(int i=0; i<length; ++i) {
			TsRmpMakerIdInfo tsRmpMakerIdInfo = new TsRmpMakerIdInfo();
			tsRmpMakerIdInfo.MakerId = in.readString();
			tsRmpMakerIdInfo.TsName = in.readString();
			tsRmpMakerIdInfo.TsId = in.readInt();
			tsRmpMakerIdDict_.add(tsRmpMakerIdInfo);
		}
	}

	public String GetOriginalRmpMakerId() {
		return originalRmpMakerId_;
	}

	public int GetNumOfTsRmpMakerId() {
		return tsRmpMakerIdDict_.size();
	}

	/**
	 * Returns the live list, so changes made by callers affect what is later parcelled.
	 */
	public List GetTsRmpMakerIdInfo() {
		return tsRmpMakerIdDict_;

	}

	public void SetOriginalRmpMakerId(String RmpMakerId) {
		originalRmpMakerId_ = RmpMakerId;
	}

	/**
	 * Appends rather than replaces, so repeated calls with the same values produce duplicate
	 * entries.
	 */
	public void SetTsRmpMakerId(String makerId, String tsName, int tsId) {
		TsRmpMakerIdInfo tsRmpMakerIdInfo = new TsRmpMakerIdInfo();
		tsRmpMakerIdInfo.MakerId = makerId;
		tsRmpMakerIdInfo.TsName = tsName;
		tsRmpMakerIdInfo.TsId = tsId;
		tsRmpMakerIdDict_.add(tsRmpMakerIdInfo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(originalRmpMakerId_);

		final int length = tsRmpMakerIdDict_.size();
		dest.writeInt(length);

		for(Iterator iterator= tsRmpMakerIdDict_.iterator(); iterator.hasNext();) {
			TsRmpMakerIdInfo tsRmpMakerIdInfo = (TsRmpMakerIdInfo)iterator.next();
			dest.writeString(tsRmpMakerIdInfo.MakerId);
			dest.writeString(tsRmpMakerIdInfo.TsName);
			dest.writeInt(tsRmpMakerIdInfo.TsId);
		}
	}

	//
	// Supports Parcelable
	//
	public static final Parcelable.Creator CREATOR = new SoftCasInfoCreator();

	public class TsRmpMakerIdInfo {
		public String MakerId;
		public String TsName;
		public int TsId;
	};
}
