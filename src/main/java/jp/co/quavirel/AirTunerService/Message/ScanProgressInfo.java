/*
 * Reports scan progress as a state plus current and total counts. It flattens them to a Parcel as
 * three ints in state, current, total order, and the Parcel constructor reads them back in the
 * same order. The state travels as its numeric code through ProgressState.toValue and fromValue.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanProgressInfo implements Parcelable { 

	public ScanProgressInfo()
	{
	}
		
	public ScanProgressInfo(Parcel in) {
		// Codes outside 0 to 3 come back as UNKNOWN rather than failing.
		ProgressState_ = ProgressState.fromValue( in.readInt() );
		ProgressCurrent_ = in.readInt();
		ProgressTotal_ = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public int getProgressCurrent() {
		return ProgressCurrent_;
	}
	
	public ProgressState getProgressState() {
		return ProgressState_;
	}

	public int getProgressTotal() {
		return ProgressTotal_;
	}
	
	public void setProgressCurrent(int progressCurrent) {
		ProgressCurrent_ = progressCurrent;
	}
	
	public void setProgressState(ProgressState progressState) {
		ProgressState_ = progressState;
	}
	
	public void setProgressTotal(int progressTotal) {
		ProgressTotal_ = progressTotal;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The state must be non-null here, or the toValue call throws NullPointerException.
		dest.writeInt(ProgressState_.toValue());
		dest.writeInt(ProgressCurrent_);
		dest.writeInt(ProgressTotal_);
	}
	
	private ProgressState ProgressState_ = ProgressState.UNKNOWN;
	private int ProgressCurrent_ = 0;
	private int ProgressTotal_ = 0;

	public static final Parcelable.Creator CREATOR = new ScanProgressInfoCreator(); 

	public enum ProgressState {
		UNKNOWN( 0x00 ),
		IN_PROGRESS( 0x01 ),
		COMPLETE( 0x02 ),
		CANCELED( 0x03 );

		
		private ProgressState( int value ) {
			mValue = value;
		}
		
		/**
		 * Scans every constant and keeps the one whose code matches; for example 2 yields
		 * COMPLETE, and 9 leaves the UNKNOWN default.
		 */
		public static ProgressState fromValue( int value ) {
			ProgressState returnValue = ProgressState.UNKNOWN;
			
			for( ProgressState target : ProgressState.values() ) {
				if( target.toValue() == value ) {
					returnValue = target;
				}
			}
			
			return returnValue;
		}
		
		public int toValue() {
			return mValue;
		}
		
		private int mValue = 0x00;
	}
}
