/*
 * Android's Parcelable creator for AribErrorInfo: rebuilds one from a Parcel through its Parcel
 * constructor and allocates typed arrays.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class AribErrorInfoCreator implements Parcelable.Creator { 
	public AribErrorInfo createFromParcel(Parcel in) { 
		return new AribErrorInfo(in); 
	}
	
	public AribErrorInfo[] newArray(int size) { 
		return new AribErrorInfo[size]; 
	}
}
