/*
 * Holds transcode output settings, a stream resolution and four bit-rate ints, and moves them
 * through a Parcel as five ints. These are the resolution code from StreamResolutionT.toValue,
 * followed by the conformance, max, min and average bit rates. The Parcel constructor reads the
 * same five in the same order and maps the code back with fromValue.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class TranscodeSettings implements Parcelable {
	/**
	 * Defaults to 1280x720p; the bit rates start at zero as Java int fields.
	 */
	private StreamResolutionT streamResolution_ = StreamResolutionT.RESOLUTION_1280x720p;

	private int conformanceBitRate_;
    private int maxBitRate_;
    private int minBitRate_;
    private int aveBitRate_;

	public TranscodeSettings() {
		super();
	}
	
	public TranscodeSettings( Parcel in ) {
		streamResolution_ = StreamResolutionT.fromValue( in.readInt() );
		conformanceBitRate_ = in.readInt();
		maxBitRate_ = in.readInt();
		minBitRate_ = in.readInt();
		aveBitRate_ = in.readInt();
	}
	
	public int getAveBitRate() {
		return aveBitRate_;
	}
	
	public int getConformanceBitRate() {
		return conformanceBitRate_;
	}
	
	public int getMaxBitRate() {
		return maxBitRate_;
	}
	
	public int getMinBitRate() {
		return minBitRate_;
	}
	
	public StreamResolutionT getStreamResolution() {
		return streamResolution_;
	}
	
	public void setAveBitRate(int aveBitRate) {
		aveBitRate_ = aveBitRate;
	}
	
	public void setConformanceBitRate(int conformanceBitRate) {
		conformanceBitRate_ = conformanceBitRate;
	}
	
	public void setMaxBitRate(int maxBitRate) {
		maxBitRate_ = maxBitRate;
	}
	
	public void setMinBitRate(int minBitRate){
		minBitRate_ = minBitRate;
	}
	
	public void setStreamResolution(StreamResolutionT resolution) {
		streamResolution_ = resolution;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The resolution must be non-null, since after setStreamResolution(null) this call would
		// throw NullPointerException.
		dest.writeInt( streamResolution_.toValue() );
		dest.writeInt( conformanceBitRate_ );
		dest.writeInt( maxBitRate_ );
		dest.writeInt( minBitRate_ );
		dest.writeInt( aveBitRate_ );
	}

	public static final Parcelable.Creator CREATOR = new TranscodeSettingsCreator();

	public enum StreamResolutionT { 
		/**
		 * The numbers in parentheses are the codes sent through the Parcel, not the enum ordinals.
		 */
		RESOLUTION_1280x720p( 0 ),			//1280x720p
		RESOLUTION_720x480p( 1 ),			//720x480p
		RESOLUTION_704x480p( 2 ),			//704x480p
		RESOLUTION_320x240p( 3 );			//320x240p
		
		private StreamResolutionT( int value ){
			mValue = value;
		}
		
		/**
		 * Linear scan over the constants. An unmatched code such as 7 falls back to
		 * RESOLUTION_1280x720p, so a bad code reads the same as a real 0.
		 */
		public static StreamResolutionT fromValue( int value ){
			StreamResolutionT returnValue = RESOLUTION_1280x720p;
			
			for( StreamResolutionT target : StreamResolutionT.values() ) {
				if( target.toValue() == value ) {
					returnValue = target;
				}
			}
			
			return returnValue;
		}
		
		public int toValue(){
			return mValue;
		}
		
		private int mValue = 0;
	}
}
