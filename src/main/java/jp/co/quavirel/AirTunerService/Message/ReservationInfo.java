/*
 * Holds one reservation's fields as a mutable record and carries it across process boundaries as
 * an Android Parcelable. writeToParcel flattens the fields in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence, so the two methods must change together.
 * ReservationInfoCreator supplies the Parcel constructor to the framework through CREATOR. The
 * accessors only read or replace single fields, with no validation.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class ReservationInfo implements Parcelable {

	/**
	 * String fields start as empty strings, but setters and the Parcel constructor may replace
	 * them with null, since Parcel writes a null string and reads it back as null.
	 */
	private String mReservationId = "";
	private String mChannelId = "";
	private int mEventId = 0;
	private String mTitle = "";
	private int mReservationType = 0;
	private int mProtection = 0;
	private int mStartTime = 0;
	private int mDuration = 0;
	private int mRepeatDayOfTheWeek = 0;
	private int mRecordCount = 0;
	private int mTimeMigration = 0;
	private String mLabel = "";
	private int mDuplicateWeekDay = 0;
	private int mIsChild = 0;

	public ReservationInfo() {
		super();
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. mIsChild comes before mDuplicateWeekDay
	 * here, unlike the declaration order, and swapping them would silently exchange the two values
	 * because both are ints.
	 */
	public ReservationInfo(Parcel in) {
		mReservationId = in.readString();
		mChannelId = in.readString();
		mEventId = in.readInt();
		mTitle = in.readString();
		mReservationType = in.readInt();
		mProtection = in.readInt();
		mStartTime = in.readInt();
		mDuration = in.readInt();
		mRepeatDayOfTheWeek = in.readInt();
		mRecordCount = in.readInt();
		mTimeMigration = in.readInt();
		mLabel = in.readString();
		mIsChild = in.readInt();
		mDuplicateWeekDay = in.readInt();
	}

	public String GetChannelId() {
		return mChannelId;
	}

	public int GetDuplicateWeekDay() {
		return mDuplicateWeekDay;
	}

	public int GetDuration() {
		return mDuration;
	}

	public int GetEventId() {
		return mEventId;
	}

	public int GetIsChild() {
		return mIsChild;
	}

	public String GetLabel() {
		return mLabel;
	}

	public int GetProtection() {
		return mProtection;
	}

	public int GetRecordCount() {
		return mRecordCount;
	}

	public int GetRepeatDayOfTheWeek() {
		return mRepeatDayOfTheWeek;
	}

	public String GetReservationId() {
		return mReservationId;
	}

	public int GetReservationType() {
		return mReservationType;
	}

	public int GetStartTime() {
		return mStartTime;
	}

	public int GetTimeMigration() {
		return mTimeMigration;
	}

	public String GetTitle() {
		return mTitle;
	}

	public void SetChannelId(String channelId) {
		mChannelId = channelId;
	}

	public void SetDuplicateWeekDay(int duplicateWeekDay) {
		mDuplicateWeekDay = duplicateWeekDay;
	}

	public void SetDuration(int duration) {
		mDuration = duration;
	}

	public void SetEventId(int eventId) {
		mEventId = eventId;
	}

	public void SetIsChild(int isChild) {
		mIsChild = isChild;
	}

	public void SetLabel(String label) {
		mLabel = label;
	}

	public void SetProtection(int protection) {
		mProtection = protection;
	}

	public void SetRecordCount(int recordCount) {
		mRecordCount = recordCount;
	}

	public void SetRepeatDayOfTheWeek(int repeatDayOfTheWeek) {
		mRepeatDayOfTheWeek = repeatDayOfTheWeek;
	}

	public void SetReservationId(String reservationId) {
		mReservationId = reservationId;
	}

	public void SetReservationType(int reservationType) {
		mReservationType = reservationType;
	}

	public void SetStartTime(int startTime) {
		mStartTime = startTime;
	}

	public void SetTimeMigration(int timeMigration) {
		mTimeMigration = timeMigration;
	}

	public void SetTitle(String title) {
		mTitle = title;
	}

	/**
	 * Zero tells the framework that the flattened form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Wire order is reservation id, channel id, event id, title, type, protection, start,
		// duration, repeat day, record count, time migration, label, mIsChild, then
		// mDuplicateWeekDay. Any added field must go at the same position in both this method and
		// the Parcel constructor.
		dest.writeString(mReservationId);
		dest.writeString(mChannelId);
		dest.writeInt(mEventId);
		dest.writeString(mTitle);
		dest.writeInt(mReservationType);
		dest.writeInt(mProtection);
		dest.writeInt(mStartTime);
		dest.writeInt(mDuration);
		dest.writeInt(mRepeatDayOfTheWeek);
		dest.writeInt(mRecordCount);
		dest.writeInt(mTimeMigration);
		dest.writeString(mLabel);
		dest.writeInt(mIsChild);
		dest.writeInt(mDuplicateWeekDay);
	}

	//
	// Supports Parcelable
	//
	public static final Parcelable.Creator CREATOR = new ReservationInfoCreator();

}
