/*
 * Carries a language count, an auto-display flag and a caption layout across a Parcel. The flag
 * and the layout are kept in one-element arrays so that readBooleanArray and readTypedArray can
 * fill them in place; the getters and setters always use index 0.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptionNotifyInfo implements Parcelable{
	int num_languages_ = 0;
	boolean auto_display_[] = new boolean[1];
	CaptionLayout fullseg_caption_layout_[] = new CaptionLayout[1];

	public CaptionNotifyInfo(int num_languages, boolean auto_display, CaptionLayout fullseg_caption_layout){
		this.num_languages_ = num_languages;
		this.auto_display_[0] = auto_display;
		this.fullseg_caption_layout_[0] = fullseg_caption_layout;
	}

	public CaptionNotifyInfo(Parcel source){
		this.num_languages_ = source.readInt();
		// Both array reads require the length stored in the Parcel to equal the array length of 1,
		// otherwise Parcel throws, so writeToParcel must keep writing one-element arrays.
		source.readBooleanArray(this.auto_display_);
		source.readTypedArray(this.fullseg_caption_layout_, CaptionLayout.CREATOR);
	}

	public int getNumOfLanguage(){
		return this.num_languages_;
	}

	public boolean getIsAutoDisplay(){
		return this.auto_display_[0];
	}

	public CaptionLayout getFullSegCaptionLayout(){
		return this.fullseg_caption_layout_[0];
	}

	public void setNumOfLanguage(int num_languages){
		this.num_languages_ = num_languages;
	}

	public void setIsAutoDisplay(boolean auto_display){
		this.auto_display_[0] = auto_display;
	}

	public void setFullSegCaptionLayout(CaptionLayout fullseg_caption_layout){
		this.fullseg_caption_layout_[0] = fullseg_caption_layout;
	}

	/* Parcelable */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.num_languages_);
		dest.writeBooleanArray(this.auto_display_);
		// writeTypedArray marks a null element, so a null layout reads back as null instead of
		// going through CaptionLayout.CREATOR.
		dest.writeTypedArray(this.fullseg_caption_layout_, flags);
	}

	public static final Parcelable.Creator CREATOR
	= new CaptionNotifyInfoCreator();

}

class CaptionNotifyInfoCreator implements Parcelable.Creator<CaptionNotifyInfo>{
	@Override
	public CaptionNotifyInfo createFromParcel(Parcel source) {
		return new CaptionNotifyInfo(source);
	}

	@Override
	public CaptionNotifyInfo[] newArray(int size) {
		return new CaptionNotifyInfo[size];
	}
}
