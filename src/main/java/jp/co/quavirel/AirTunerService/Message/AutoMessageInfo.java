/*
 * Parcelable form of an on-screen superimposed message: three enum fields plus the text.
 * writeToParcel writes each enum as its ordinal int and then the string. The Parcel constructor
 * reads them back in the same order, indexing values() with each int. CREATOR is the static field
 * the Android Parcelable contract looks up to rebuild instances on the receiving side.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable auto-display message for the screen: display type, position and text. Travels as
 * Bundle key "AutoMessageInfo" (what 4006). Unset fields keep the defaults the view also starts
 * from: FORCED_DISPLAY, LEFT, BOTTOM.
 */
public class AutoMessageInfo implements Parcelable {
    public static final Creator CREATOR = new AutoMessageInfoCreator();

    /**
     * The parcel stores ordinal(), so inserting or reordering constants changes what an already
     * written int decodes to: ERASABLE_DISPLEY 0, ERASE_DIRECTION 1, FORCED_DISPLAY 2.
     */
    public enum DisplayType {
        ERASABLE_DISPLEY,
        ERASE_DIRECTION,
        FORCED_DISPLAY,
    }

    public enum HorizontalPosition {
        CENTER,
        LEFT,
        RIGHT,
        NO_DIRECTION,
    }

    public enum VerticalPosition {
        BOTTOM,
        CENTER,
        TOP,
        NO_DIRECTION,
    }

    private DisplayType mDisplayType = DisplayType.FORCED_DISPLAY;
    private HorizontalPosition mHorizontalPosition = HorizontalPosition.LEFT;
    private VerticalPosition mVerticalPosition = VerticalPosition.BOTTOM;
    private String mText = null;

    public AutoMessageInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the enums travel as ordinals.
     */
    public AutoMessageInfo(Parcel parcel) {
        // An int outside 0..values().length-1 throws ArrayIndexOutOfBoundsException here, so
        // writer and reader must share the same enum layouts.
        this.mDisplayType = DisplayType.values()[parcel.readInt()];
        this.mHorizontalPosition = HorizontalPosition.values()[parcel.readInt()];
        this.mVerticalPosition = VerticalPosition.values()[parcel.readInt()];
        this.mText = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null enum field throws NullPointerException on ordinal(), so setting any of the three
        // to null makes the object unwritable; mText may be null because writeString accepts null.
        parcel.writeInt(this.mDisplayType.ordinal());
        parcel.writeInt(this.mHorizontalPosition.ordinal());
        parcel.writeInt(this.mVerticalPosition.ordinal());
        parcel.writeString(this.mText);
    }

    public DisplayType GetDisplayType() {
        return this.mDisplayType;
    }

    public void SetDisplayType(DisplayType displayType) {
        this.mDisplayType = displayType;
    }

    public HorizontalPosition GetHorizontalPosition() {
        return this.mHorizontalPosition;
    }

    public void SetHorizontalPosition(HorizontalPosition horizontalPosition) {
        this.mHorizontalPosition = horizontalPosition;
    }

    public VerticalPosition GetVerticalPosition() {
        return this.mVerticalPosition;
    }

    public void SetVerticalPosition(VerticalPosition verticalPosition) {
        this.mVerticalPosition = verticalPosition;
    }

    public String GetText() {
        return this.mText;
    }

    public void SetText(String text) {
        this.mText = text;
    }
}
