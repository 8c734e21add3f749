/*
 * Holds one program's listing values and moves them across an Android Parcel. The values are a
 * title, three genre codes, scheduled start and end values, short and long descriptions, a rating,
 * video and audio component types, caption info, mCaProgramInfo and mCaProgramInfoAvailable, a
 * copy count, and event and next-event ids. The fifteen-argument constructor fills every field
 * except the two event ids, which stay 0 until SetEventId and SetNextEventId are called. Those two
 * are the only setters, so the other fields are fixed once the object is built. writeToParcel and
 * the Parcel constructor share one field order, with the event ids last.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramInfo implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * parcel.
     */
    public static final Creator CREATOR = new ProgramInfoCreator();
    private int mAudioComponentType;
    private int mCaProgramInfo;
    private int mCaProgramInfoAvailable;
    private int mCaptionInfo;
    private int mCopyCount;
    private String mDescription;
    /**
     * mEventId and mNextEventId are filled only by their setters or from a parcel, never by the
     * value constructor.
     */
    private int mEventId;
    private int mGenre1;
    private int mGenre2;
    private int mGenre3;
    private String mLongDescription;
    private int mNextEventId;
    private int mRating;
    private int mScheduledEndTime;
    private int mScheduledStartTime;
    private String mTitle;
    private int mVideoComponentType;

    /**
     * The argument order differs from the field declaration order but matches the parcel order of
     * the first fifteen values. Every int is stored as given, with no range check.
     */
    public ProgramInfo(String title, int genre1, int genre2, int genre3, int scheduledStartTime, int scheduledEndTime, String description, String longDescription, int rating, int videoComponentType, int audioComponentType, int captionInfo, int caProgramInfo, int caProgramInfoAvailable, int copyCount) {
        this.mTitle = title;
        this.mGenre1 = genre1;
        this.mGenre2 = genre2;
        this.mGenre3 = genre3;
        this.mScheduledStartTime = scheduledStartTime;
        this.mScheduledEndTime = scheduledEndTime;
        this.mDescription = description;
        this.mLongDescription = longDescription;
        this.mRating = rating;
        this.mVideoComponentType = videoComponentType;
        this.mAudioComponentType = audioComponentType;
        this.mCaptionInfo = captionInfo;
        this.mCaProgramInfo = caProgramInfo;
        this.mCaProgramInfoAvailable = caProgramInfoAvailable;
        this.mCopyCount = copyCount;
    }

    /**
     * Reads seventeen values in writeToParcel's order: a string, five ints, two strings, seven
     * ints, then the event id and next event id.
     */
    public ProgramInfo(Parcel parcel) {
        this.mTitle = parcel.readString();
        this.mGenre1 = parcel.readInt();
        this.mGenre2 = parcel.readInt();
        this.mGenre3 = parcel.readInt();
        this.mScheduledStartTime = parcel.readInt();
        this.mScheduledEndTime = parcel.readInt();
        this.mDescription = parcel.readString();
        this.mLongDescription = parcel.readString();
        this.mRating = parcel.readInt();
        this.mVideoComponentType = parcel.readInt();
        this.mAudioComponentType = parcel.readInt();
        this.mCaptionInfo = parcel.readInt();
        this.mCaProgramInfo = parcel.readInt();
        this.mCaProgramInfoAvailable = parcel.readInt();
        this.mCopyCount = parcel.readInt();
        this.mEventId = parcel.readInt();
        this.mNextEventId = parcel.readInt();
    }

    public int GetAudioComponentType() {
        return this.mAudioComponentType;
    }

    public int GetCaProgramInfo() {
        return this.mCaProgramInfo;
    }

    public int GetCaProgramInfoAvailable() {
        return this.mCaProgramInfoAvailable;
    }

    public int GetCaptionInfo() {
        return this.mCaptionInfo;
    }

    public int GetCopyCount() {
        return this.mCopyCount;
    }

    public String GetDescription() {
        return this.mDescription;
    }

    public int GetEventId() {
        return this.mEventId;
    }

    public int GetGenre1() {
        return this.mGenre1;
    }

    public int GetGenre2() {
        return this.mGenre2;
    }

    public int GetGenre3() {
        return this.mGenre3;
    }

    public String GetLongDescription() {
        return this.mLongDescription;
    }

    public int GetNextEventId() {
        return this.mNextEventId;
    }

    public int GetRating() {
        return this.mRating;
    }

    public int GetScheduledEndTime() {
        return this.mScheduledEndTime;
    }

    public int GetScheduledStartTime() {
        return this.mScheduledStartTime;
    }

    public String GetTitle() {
        return this.mTitle;
    }

    public int GetVideoComponentType() {
        return this.mVideoComponentType;
    }

    /**
     * Needed because the value constructor has no event id parameter; unless this is called before
     * writeToParcel, the receiver gets 0.
     */
    public void SetEventId(int eventId) {
        this.mEventId = eventId;
    }

    /**
     * Like SetEventId, this is the only way besides a parcel to fill the next event id, which
     * otherwise stays 0.
     */
    public void SetNextEventId(int nextEventId) {
        this.mNextEventId = nextEventId;
    }

    /**
     * Returns 0 because only strings and ints are written and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this sequence must be mirrored in the Parcel constructor. A null title or
     * description is allowed, because Parcel.writeString accepts null and readString restores it
     * as null.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mTitle);
        parcel.writeInt(this.mGenre1);
        parcel.writeInt(this.mGenre2);
        parcel.writeInt(this.mGenre3);
        parcel.writeInt(this.mScheduledStartTime);
        parcel.writeInt(this.mScheduledEndTime);
        parcel.writeString(this.mDescription);
        parcel.writeString(this.mLongDescription);
        parcel.writeInt(this.mRating);
        parcel.writeInt(this.mVideoComponentType);
        parcel.writeInt(this.mAudioComponentType);
        parcel.writeInt(this.mCaptionInfo);
        parcel.writeInt(this.mCaProgramInfo);
        parcel.writeInt(this.mCaProgramInfoAvailable);
        parcel.writeInt(this.mCopyCount);
        parcel.writeInt(this.mEventId);
        parcel.writeInt(this.mNextEventId);
    }
}
