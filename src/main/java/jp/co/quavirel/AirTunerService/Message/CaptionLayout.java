/*
 * Enumerates five caption layouts with the ints 0 to 4, converts them to and from CaptionLayoutT,
 * and makes the enum itself Parcelable so it can sit inside other parcelled objects such as
 * CaptionNotifyInfo. A layout is parcelled as its single int, and the creator turns that int back
 * into the existing constant through fromValue rather than building a new object.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.quavirel.AirTunerService.CaptionLayoutT;

public enum CaptionLayout implements Parcelable {
	Layout960x540_16x9(0),
	Layout720x480_16x9(1),
	Layout720x480_4x3(2),
	Layout12x4(3),
	Layout16x3(4),
	;

	private int mValue;

	private CaptionLayout(int value){
		this.mValue = value;
	}

	/**
	 * Unmatched ints fall back to Layout960x540_16x9, so fromValue(7) returns that constant rather
	 * than null.
	 */
	public static CaptionLayout fromValue(int value){
		CaptionLayout result = null;
		for(CaptionLayout t: CaptionLayout.values()){
			if(t.toValue() == value){
				result = t;
			}
		}
		if(result == null){
			result = CaptionLayout.Layout960x540_16x9;
		}
		return result;
	}

	/**
	 * Unlike fromValue, returns null when the argument matches none of the five handled
	 * CaptionLayoutT constants.
	 */
	public static CaptionLayout fromCaptionLayoutT(CaptionLayoutT captionLayoutT){
		CaptionLayout result = null;
		if(captionLayoutT == CaptionLayoutT.FullsegCaptionLayout960x540_16x9){
			result = Layout960x540_16x9;
		} else if(captionLayoutT == CaptionLayoutT.FullsegCaptionLayout720x480_16x9){
			result = Layout720x480_16x9;
		} else if(captionLayoutT == CaptionLayoutT.FullsegCaptionLayout720x480_4x3){
			result = Layout720x480_4x3;
		} else if(captionLayoutT == CaptionLayoutT.OnesegSubtitleLayout12x4){
			result = Layout12x4;
		} else if(captionLayoutT == CaptionLayoutT.OnesegSubtitleLayout16x3){
			result = Layout16x3;
		}
		return result;
	}

	public int toValue(){
		return this.mValue;
	}

	/**
	 * Branches on mValue, so every constant gets a non-null result as long as the values stay 0 to
	 * 4.
	 */
	public CaptionLayoutT toCaptionLayoutT(){
		CaptionLayoutT result = null;
		if(mValue == 0){
			result = CaptionLayoutT.FullsegCaptionLayout960x540_16x9;
		} else if(mValue == 1){
			result = CaptionLayoutT.FullsegCaptionLayout720x480_16x9;
		} else if(mValue == 2){
			result = CaptionLayoutT.FullsegCaptionLayout720x480_4x3;
		} else if(mValue == 3){
			result = CaptionLayoutT.OnesegSubtitleLayout12x4;
		} else if(mValue == 4){
			result = CaptionLayoutT.OnesegSubtitleLayout16x3;
		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mValue);
	}

	public static final Parcelable.Creator CREATOR
	= new CaptionLayoutCreator();

}

class CaptionLayoutCreator implements Parcelable.Creator<CaptionLayout>{
	@Override
	public CaptionLayout createFromParcel(Parcel source){
		return CaptionLayout.fromValue(source.readInt());
	}

	@Override
	public CaptionLayout[] newArray(int size) {
		return new CaptionLayout[size];
	}
}
