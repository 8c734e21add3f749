/*
 * Bundles the surface, rectangle, layout, colours, bordering flag, line count and font settings
 * used to render captions, and moves them across a Parcel. The three object fields are written
 * with writeValue, which tags each with its type and also accepts null, and are read back with
 * readValue; the remaining ints and the string follow in a fixed order, so the Parcel constructor
 * and writeToParcel must change together.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

public class CaptionInfo implements Parcelable{
	private Surface mOutputSurface;
	private Rect mRect;
	private CaptionLayout mCaptionLayout;
	private int mBackgroundColor;
	private boolean mBordering;
	private int mLineCount;
	private int mBackgroundColorEmpty;
	private String mFontPath = "";
	/**
	 * Font path and type stay at these defaults unless SetFontPath or SetFontType is called,
	 * because the field constructor does not take them.
	 */
	private int mFontType = -1;

	public CaptionInfo(Parcel source){
		mOutputSurface = (Surface)source.readValue(Surface.class.getClassLoader());
		mRect = (Rect)source.readValue(Rect.class.getClassLoader());
		mCaptionLayout = (CaptionLayout)source.readValue(CaptionLayout.class.getClassLoader());
		mBackgroundColor = source.readInt();
		// The boolean travels as 1 or 0; any other int reads back as false.
		mBordering = (source.readInt()==1?true:false);
		mLineCount = source.readInt();
		mBackgroundColorEmpty = source.readInt();
		mFontPath = source.readString();
		mFontType = source.readInt();
	}

	public CaptionInfo(Surface outputSurface, Rect rect, CaptionLayout captionLayout, int backgoundColor, boolean bordering, int lineCount, int backgroundColorEmpty){

		this.mOutputSurface = outputSurface;
		this.mRect = rect;
		this.mCaptionLayout = captionLayout;
		this.mBackgroundColor = backgoundColor;
		this.mBordering = bordering;
		this.mLineCount = lineCount;
		this.mBackgroundColorEmpty = backgroundColorEmpty;
	}

	public int GetBackgroundColor(){
		return mBackgroundColor;
	}

	public int GetBackgroundColorEmpty(){
		return mBackgroundColorEmpty;
	}

	public boolean GetBordering(){
		return mBordering;
	}

	public CaptionLayout GetCaptionLayout(){
		return mCaptionLayout;
	}

	public String GetFontPath(){
		return mFontPath;
	}

	public int GetFontType(){
		return mFontType;
	}

	public int GetLineCount(){
		return mLineCount;
	}

	public Surface GetOutputSurface(){
		return mOutputSurface;
	}

	public Rect GetRect(){
		return mRect;
	}

	public void SetFontPath(String path){
		this.mFontPath = path;
	}

	public void SetFontType(int type){
		this.mFontType = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract with the Parcel constructor: three tagged values, four ints,
		// the font path string, then the font type.
		dest.writeValue(this.mOutputSurface);
		dest.writeValue(this.mRect);
		dest.writeValue(this.mCaptionLayout);
		dest.writeInt(this.mBackgroundColor);
		dest.writeInt((this.mBordering?1:0));
		dest.writeInt(this.mLineCount);
		dest.writeInt(this.mBackgroundColorEmpty);
		dest.writeString(this.mFontPath);
		dest.writeInt(this.mFontType);
	}

	public static final Parcelable.Creator CREATOR
	= new CaptionInfoCreator();

}

class CaptionInfoCreator implements Parcelable.Creator<CaptionInfo>{
	@Override
	public CaptionInfo createFromParcel(Parcel source) {
		return new CaptionInfo(source);
	}

	@Override
	public CaptionInfo[] newArray(int size) {
		return new CaptionInfo[size];
	}
}
