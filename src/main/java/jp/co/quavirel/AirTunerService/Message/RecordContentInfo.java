/*
 * Describes one recorded content item and carries it across an Android Parcel. It holds ids, a
 * title, URIs, channel data, genre and schedule values, a duration, descriptions, component and CA
 * values, a copy count, a quality string, protection and label values, three state codes, two long
 * offsets, relation data and a thumbnail string. Each of the thirty-two fields has a public getter
 * and setter, so the object is filled field by field after the no-argument constructor.
 * writeToParcel emits twelve strings, eighteen ints and two longs in one fixed order that the
 * Parcel constructor reads back. Both constructors start from the same empty-string and zero
 * defaults.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordContentInfo implements Parcelable {
    /**
     * Android locates this static field by the name CREATOR to recreate instances from a parcel,
     * so its name and modifiers must not change.
     */
    public static final Creator CREATOR = new RecordContentInfoCreator();
    private int mAudioComponentType;
    private int mCaProgramInfo;
    private int mCaProgramInfoAvailable;
    private int mCaptionInfo;
    private String mChannelName;
    private int mChannelNr;
    private String mChannelTableId;
    private String mContentUri;
    private int mCopyCount;
    private String mDescription;
    private String mDesiredRecordQuality;
    /**
     * mDuration is stored on its own and is never computed from the scheduled start and end
     * values.
     */
    private int mDuration;
    private int mGenre1;
    private int mGenre2;
    private int mGenre3;
    private String mLabel;
    private String mLongDescription;
    private int mProtection;
    private int mRating;
    private String mRecordContentId;
    private int mRecordedState;
    /**
     * mRecordingState, mRecordedState and mViewingState are plain ints with no enum or range
     * check, so any int set here is sent as is.
     */
    private int mRecordingState;
    private String mRelationSiteUri;
    private String mRelationTag;
    /**
     * mResumeOffset and mStartOffset are the only long fields and are written with writeLong;
     * every other numeric field is an int.
     */
    private long mResumeOffset;
    private int mScheduledEndTime;
    private int mScheduledStartTime;
    private long mStartOffset;
    private String mThumbnail;
    private String mTitle;
    private int mVideoComponentType;
    private int mViewingState;

    /**
     * Gives every string field an empty value and every number 0, so getters on a new object
     * return no null until a setter stores one.
     */
    public RecordContentInfo() {
        this.mRecordContentId = "";
        this.mTitle = "";
        this.mContentUri = "";
        this.mChannelName = "";
        this.mChannelNr = 0;
        this.mChannelTableId = "";
        this.mGenre1 = 0;
        this.mGenre2 = 0;
        this.mGenre3 = 0;
        this.mScheduledStartTime = 0;
        this.mScheduledEndTime = 0;
        this.mDuration = 0;
        this.mDescription = "";
        this.mLongDescription = "";
        this.mRating = 0;
        this.mVideoComponentType = 0;
        this.mAudioComponentType = 0;
        this.mCaptionInfo = 0;
        this.mCaProgramInfo = 0;
        this.mCaProgramInfoAvailable = 0;
        this.mCopyCount = 0;
        this.mDesiredRecordQuality = "";
        this.mProtection = 0;
        this.mLabel = "";
        this.mRecordingState = 0;
        this.mRecordedState = 0;
        this.mViewingState = 0;
        this.mResumeOffset = 0;
        this.mStartOffset = 0;
        this.mRelationTag = "";
        this.mRelationSiteUri = "";
        this.mThumbnail = "";
    }

    /**
     * The default block matches the no-argument constructor, then every field is overwritten by
     * the reads below. A string written as null comes back null, so objects rebuilt from a parcel
     * may hold null strings, unlike newly built ones.
     */
    public RecordContentInfo(Parcel parcel) {
        this.mRecordContentId = "";
        this.mTitle = "";
        this.mContentUri = "";
        this.mChannelName = "";
        this.mChannelNr = 0;
        this.mChannelTableId = "";
        this.mGenre1 = 0;
        this.mGenre2 = 0;
        this.mGenre3 = 0;
        this.mScheduledStartTime = 0;
        this.mScheduledEndTime = 0;
        this.mDuration = 0;
        this.mDescription = "";
        this.mLongDescription = "";
        this.mRating = 0;
        this.mVideoComponentType = 0;
        this.mAudioComponentType = 0;
        this.mCaptionInfo = 0;
        this.mCaProgramInfo = 0;
        this.mCaProgramInfoAvailable = 0;
        this.mCopyCount = 0;
        this.mDesiredRecordQuality = "";
        this.mProtection = 0;
        this.mLabel = "";
        this.mRecordingState = 0;
        this.mRecordedState = 0;
        this.mViewingState = 0;
        this.mResumeOffset = 0;
        this.mStartOffset = 0;
        this.mRelationTag = "";
        this.mRelationSiteUri = "";
        this.mThumbnail = "";
        this.mRecordContentId = parcel.readString();
        this.mTitle = parcel.readString();
        this.mContentUri = parcel.readString();
        this.mChannelName = parcel.readString();
        // mChannelNr is read between two strings. The mix of ints and strings must match
        // writeToParcel exactly, because Parcel stores values without tags and one misplaced read
        // misaligns all later values.
        this.mChannelNr = parcel.readInt();
        this.mChannelTableId = parcel.readString();
        this.mGenre1 = parcel.readInt();
        this.mGenre2 = parcel.readInt();
        this.mGenre3 = parcel.readInt();
        this.mScheduledStartTime = parcel.readInt();
        this.mScheduledEndTime = parcel.readInt();
        this.mDuration = parcel.readInt();
        this.mDescription = parcel.readString();
        this.mLongDescription = parcel.readString();
        this.mRating = parcel.readInt();
        this.mVideoComponentType = parcel.readInt();
        this.mAudioComponentType = parcel.readInt();
        this.mCaptionInfo = parcel.readInt();
        this.mCaProgramInfo = parcel.readInt();
        this.mCaProgramInfoAvailable = parcel.readInt();
        this.mCopyCount = parcel.readInt();
        this.mDesiredRecordQuality = parcel.readString();
        this.mProtection = parcel.readInt();
        this.mLabel = parcel.readString();
        this.mRecordingState = parcel.readInt();
        this.mRecordedState = parcel.readInt();
        this.mViewingState = parcel.readInt();
        // Both offsets use readLong; reading either one with readInt would shift every string read
        // after it.
        this.mResumeOffset = parcel.readLong();
        this.mStartOffset = parcel.readLong();
        this.mRelationTag = parcel.readString();
        this.mRelationSiteUri = parcel.readString();
        this.mThumbnail = parcel.readString();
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

    public String GetChannelName() {
        return this.mChannelName;
    }

    public int GetChannelNr() {
        return this.mChannelNr;
    }

    public String GetChannelTableId() {
        return this.mChannelTableId;
    }

    public String GetContentUri() {
        return this.mContentUri;
    }

    public int GetCopyCount() {
        return this.mCopyCount;
    }

    public String GetDescription() {
        return this.mDescription;
    }

    public String GetDesiredRecordQuality() {
        return this.mDesiredRecordQuality;
    }

    /**
     * Returns the duration exactly as last set or read; changing the scheduled times does not
     * change it.
     */
    public int GetDuration() {
        return this.mDuration;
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

    public String GetLabel() {
        return this.mLabel;
    }

    public String GetLongDescription() {
        return this.mLongDescription;
    }

    public int GetProtection() {
        return this.mProtection;
    }

    public int GetRating() {
        return this.mRating;
    }

    public String GetRecordContentId() {
        return this.mRecordContentId;
    }

    /**
     * The recorded, recording and viewing states are separate ints, and nothing here keeps them
     * consistent with each other.
     */
    public int GetRecordedState() {
        return this.mRecordedState;
    }

    public int GetRecordingState() {
        return this.mRecordingState;
    }

    public String GetRelationSiteUri() {
        return this.mRelationSiteUri;
    }

    public String GetRelationTag() {
        return this.mRelationTag;
    }

    /**
     * The resume and start offsets are independent longs; nothing here keeps the resume offset at
     * or after the start offset.
     */
    public long GetResumeOffset() {
        return this.mResumeOffset;
    }

    public int GetScheduledEndTime() {
        return this.mScheduledEndTime;
    }

    public int GetScheduledStartTime() {
        return this.mScheduledStartTime;
    }

    public long GetStartOffset() {
        return this.mStartOffset;
    }

    public String GetThumbnail() {
        return this.mThumbnail;
    }

    public String GetTitle() {
        return this.mTitle;
    }

    public int GetVideoComponentType() {
        return this.mVideoComponentType;
    }

    public int GetViewingState() {
        return this.mViewingState;
    }

    public void SetAudioComponentType(int audioComponentType) {
        this.mAudioComponentType = audioComponentType;
    }

    public void SetCaProgramInfo(int caProgramInfo) {
        this.mCaProgramInfo = caProgramInfo;
    }

    public void SetCaProgramInfoAvailable(int caProgramInfoAvailable) {
        this.mCaProgramInfoAvailable = caProgramInfoAvailable;
    }

    public void SetCaptionInfo(int captionInfo) {
        this.mCaptionInfo = captionInfo;
    }

    public void SetChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    /**
     * The channel number, name and table id are set separately, and changing one leaves the others
     * untouched.
     */
    public void SetChannelNr(int channelNr) {
        this.mChannelNr = channelNr;
    }

    public void SetChannelTableId(String channelTableId) {
        this.mChannelTableId = channelTableId;
    }

    /**
     * Stores the string as given, without parsing or checking it as a URI.
     */
    public void SetContentUri(String contentUri) {
        this.mContentUri = contentUri;
    }

    public void SetCopyCount(int copyCount) {
        this.mCopyCount = copyCount;
    }

    public void SetDescription(String description) {
        this.mDescription = description;
    }

    public void SetDesiredRecordQuality(String desiredRecordQuality) {
        this.mDesiredRecordQuality = desiredRecordQuality;
    }

    public void SetDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * The three genre slots are independent ints with no ordering rule between them.
     */
    public void SetGenre1(int genre1) {
        this.mGenre1 = genre1;
    }

    public void SetGenre2(int genre2) {
        this.mGenre2 = genre2;
    }

    public void SetGenre3(int genre3) {
        this.mGenre3 = genre3;
    }

    public void SetLabel(String label) {
        this.mLabel = label;
    }

    public void SetLongDescription(String longDescription) {
        this.mLongDescription = longDescription;
    }

    public void SetProtection(int protection) {
        this.mProtection = protection;
    }

    public void SetRating(int rating) {
        this.mRating = rating;
    }

    /**
     * No uniqueness or emptiness check is made; the id is simply the first value written to the
     * parcel.
     */
    public void SetRecordContentId(String recordContentId) {
        this.mRecordContentId = recordContentId;
    }

    public void SetRecordedState(int recordedState) {
        this.mRecordedState = recordedState;
    }

    public void SetRecordingState(int recordingState) {
        this.mRecordingState = recordingState;
    }

    public void SetRelationSiteUri(String relationSiteUri) {
        this.mRelationSiteUri = relationSiteUri;
    }

    public void SetRelationTag(String relationTag) {
        this.mRelationTag = relationTag;
    }

    /**
     * Accepts any long, including negative values, and stores it unchanged.
     */
    public void SetResumeOffset(long resumeOffset) {
        this.mResumeOffset = resumeOffset;
    }

    /**
     * Changing the schedule leaves mDuration as it was, so call SetDuration too if the two must
     * agree.
     */
    public void SetScheduledEndTime(int scheduledEndTime) {
        this.mScheduledEndTime = scheduledEndTime;
    }

    public void SetScheduledStartTime(int scheduledStartTime) {
        this.mScheduledStartTime = scheduledStartTime;
    }

    public void SetStartOffset(long startOffset) {
        this.mStartOffset = startOffset;
    }

    public void SetThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void SetTitle(String title) {
        this.mTitle = title;
    }

    public void SetVideoComponentType(int videoComponentType) {
        this.mVideoComponentType = videoComponentType;
    }

    public void SetViewingState(int viewingState) {
        this.mViewingState = viewingState;
    }

    /**
     * Returns 0 because the parcel holds only strings, ints and longs and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes, in order: four strings, the channel number, the table id, three genres, the start,
     * end and duration ints, two descriptions, seven ints from rating to copy count, the quality
     * string, protection, label, the three state ints, the two longs, then the relation tag,
     * relation site URI and thumbnail. The Parcel constructor reads exactly this sequence.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mRecordContentId);
        parcel.writeString(this.mTitle);
        parcel.writeString(this.mContentUri);
        parcel.writeString(this.mChannelName);
        parcel.writeInt(this.mChannelNr);
        parcel.writeString(this.mChannelTableId);
        parcel.writeInt(this.mGenre1);
        parcel.writeInt(this.mGenre2);
        parcel.writeInt(this.mGenre3);
        parcel.writeInt(this.mScheduledStartTime);
        parcel.writeInt(this.mScheduledEndTime);
        parcel.writeInt(this.mDuration);
        // Apart from the added duration, the run from genres to copy count follows the same
        // relative order that ProgramInfo writes.
        parcel.writeString(this.mDescription);
        parcel.writeString(this.mLongDescription);
        parcel.writeInt(this.mRating);
        parcel.writeInt(this.mVideoComponentType);
        parcel.writeInt(this.mAudioComponentType);
        parcel.writeInt(this.mCaptionInfo);
        parcel.writeInt(this.mCaProgramInfo);
        parcel.writeInt(this.mCaProgramInfoAvailable);
        parcel.writeInt(this.mCopyCount);
        parcel.writeString(this.mDesiredRecordQuality);
        parcel.writeInt(this.mProtection);
        parcel.writeString(this.mLabel);
        parcel.writeInt(this.mRecordingState);
        parcel.writeInt(this.mRecordedState);
        parcel.writeInt(this.mViewingState);
        parcel.writeLong(this.mResumeOffset);
        parcel.writeLong(this.mStartOffset);
        parcel.writeString(this.mRelationTag);
        parcel.writeString(this.mRelationSiteUri);
        parcel.writeString(this.mThumbnail);
    }
}
