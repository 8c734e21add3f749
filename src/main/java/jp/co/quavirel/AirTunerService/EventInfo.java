/*
 * Holds one programme event's description as independent settable fields: identity, service,
 * schedule, genres, component types, CA and caption flags, reservation ids and text. The only
 * logic is addLongDescription, which builds the long description from parts in call order, while
 * setLongDescription replaces it outright. The getters simply return whatever was last stored, and
 * the class does no validation or cross-field consistency checking.
 */
package jp.co.quavirel.AirTunerService;

public class EventInfo {
	/**
	 * These three fields have no initialiser, so they start as false and 0.
	 */
	private boolean hasShareEvent_;
	private int referEventId_;
	private int referServiceId_;
	private int AudioComponentType_ = 0;
	private int CaProgramInfoAvailable_ = 0;
	private int CaProgramInfo_ = 0;
	private int CaptionInfo_ = 0;
	/**
	 * The string fields start as null until set, so callers must handle a null title or
	 * description.
	 */
	private String ChannelTableID_;
	private int CopyCount_ = 0;
	private String Description_;
	/**
	 * GenreCount_ is stored independently of Genre1_ to Genre3_, and nothing keeps it consistent
	 * with how many of those are filled.
	 */
	private int GenreCount_ = 0;
	private int Genre1_ = 0;
	private int Genre2_ = 0;
	private int Genre3_ = 0;
	/**
	 * The event id, next-event id and service default to -1, which separates "never set" from a
	 * real id of 0.
	 */
	private int Id_ = -1;
	private String LongDescription_;
	private int NextId_ = -1;
	/**
	 * The reservation ids default to 0, unlike the event and service ids.
	 */
	private int RecReservationID_ = 0;
	private int Service_ = -1;
	private int LiveReservationID_ = 0;
	private int Rating_ = 0;
	private int VideoComponentType_ = 0;
	private int ScheduledEndTime_ = 0;
	private int ScheduledStartTime_ = 0;
	private String Title_;

	/**
	 * Appends in call order. Example: starting from null, adding "abc" stores "abc", and then
	 * adding "def" gives "abcdef". A null part is stored as-is when nothing is held yet, but
	 * String.concat throws NullPointerException if text already exists.
	 */
	public void addLongDescription(String longDecriptionPart) {
		if (this.LongDescription_ == null)
			this.LongDescription_ = longDecriptionPart;
		else
			this.LongDescription_ = this.LongDescription_.concat(longDecriptionPart);
	}

	public int getAudioComponentType() {
		return this.AudioComponentType_;
	}

	public int getCaProgramInfo() {
		return this.CaProgramInfo_;
	}

	public int getCaProgramInfoAvailable() {
		return this.CaProgramInfoAvailable_;
	}

	public int getCaptionInfo() {
		return this.CaptionInfo_;
	}

	public String getChannelTableID() {
		return this.ChannelTableID_;
	}

	public int getCopyCount() {
		return this.CopyCount_;
	}

	public String getDescription() {
		return this.Description_;
	}

	public int getGenre1() {
		return this.Genre1_;
	}

	public int getGenre2() {
		return this.Genre2_;
	}

	public int getGenre3() {
		return this.Genre3_;
	}

	public int getGenreCount() {
		return this.GenreCount_;
	}

	public boolean getHasShareEvent() {
		return this.hasShareEvent_;
	}

	public int getId() {
		return this.Id_;
	}

	public int getLiveReservationID() {
		return this.LiveReservationID_;
	}

	public String getLongDescription() {
		return this.LongDescription_;
	}
	
	public int getNextId() {
		return this.NextId_;
	}
	
	public int getRating() {
		return this.Rating_;
	}

	public int getRecReservationID() {
		return this.RecReservationID_;
	}
	
	public int getReferEventId() {
		return this.referEventId_;
	}
	
	public int getReferServiceId() {
		return this.referServiceId_;
	}
	
	public int getScheduledEndTime() {
		return this.ScheduledEndTime_;
	}
	
	public int getScheduledStartTime() {
		return this.ScheduledStartTime_;
	}
	
	public int getService() {
		return this.Service_;
	}
	
	public String getTitle() {
		return this.Title_;
	}
	
	public int getVideoComponentType() {
		return this.VideoComponentType_;
	}
	
	public void setAudioComponentType(int audioComponentType) {
		this.AudioComponentType_ = audioComponentType;
	}
	
	public void setCaProgramInfo(int caProgramInfo) {
		this.CaProgramInfo_ = caProgramInfo;
	}

	public void setCaProgramInfoAvailable(int caProgramInfoAvailable) {
		this.CaProgramInfoAvailable_ = caProgramInfoAvailable;
	}

	public void setCaptionInfo(int captionInfo) {
		this.CaptionInfo_ = captionInfo;
	}

	public void setChannelTableID(String channelTableID) {
		this.ChannelTableID_ = channelTableID;
	}

	public void setCopyCount(int copyCount) {
		this.CopyCount_ = copyCount;
	}

	public void setDescription(String description) {
		this.Description_ = description;
	}

	public void setGenre1(int genre1) {
		this.Genre1_ = genre1;
	}

	public void setGenre2(int genre2) {
		this.Genre2_ = genre2;
	}

	public void setGenre3(int genre3) {
		this.Genre3_ = genre3;
	}

	public void setGenreCount(int genreCount) {
		this.GenreCount_ = genreCount;
	}

	public void setHasShareEvent(boolean hasShareEvent) {
		this.hasShareEvent_ = hasShareEvent;
	}

	public void setId(int id) {
		this.Id_ = id;
	}

	public void setLiveReservationID(int liveReservationID) {
		this.LiveReservationID_ = liveReservationID;
	}
	
	/**
	 * Replaces any accumulated parts. Passing null resets the text, so the next addLongDescription
	 * starts fresh.
	 */
	public void setLongDescription(String longDescription) {
		this.LongDescription_ = longDescription;
	}
	
	public void setNextId(int nextId) {
		this.NextId_ = nextId;
	}

	public void setRating(int rating) {
		this.Rating_ = rating;
	}

	public void setRecReservationID(int recReservationID) {
		this.RecReservationID_ = recReservationID;
	}
	
	public void setReferEventId(int referEventId) {
		this.referEventId_ = referEventId;
	}
	
	public void setReferServiceId(int referServiceId) {
		this.referServiceId_ = referServiceId;
	}
	
	public void setScheduledEndTime(int scheduledEndTime) {
		this.ScheduledEndTime_ = scheduledEndTime;
	}
	
	public void setScheduledStartTime(int scheduledStartTime) {
		this.ScheduledStartTime_ = scheduledStartTime;
	}
	
	public void setService(int service) {
		this.Service_ = service;
	}
	
	public void setTitle(String title) {
		this.Title_ = title;
	}
	
	public void setVideoComponentType(int videoComponentType) {
		this.VideoComponentType_ = videoComponentType;
	}
}
