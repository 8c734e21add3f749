/*
 * Mutable record of one recording. It holds program metadata (title, channel, genres, schedule,
 * descriptions, component types, caption and CA data), recording state, resume and start offsets,
 * viewing state, sizes and DTCP resource entries. Fields are filled one setter at a time and read
 * back unchanged. The only logic is ViewingStateT, which carries an explicit int code so the state
 * converts to and from numbers independently of declaration order.
 */
package jp.co.quavirel.AirTunerService;

/**
 * One recording on the tuner's disk as the engine reports it (the fields of
 * Message.RecordContentInfo, plus sizes, creation time and DTCP resources).
 */
public class RecContentInfo {
	/**
	 * Viewing state of a recording; a new item counts as unplayed (0).
	 */
	public enum ViewingStateT {
		/**
		 * Codes are given explicitly and read through toValue(), so unlike ordinal() they stay
		 * fixed if the constants are reordered; a new constant needs a code no other constant
		 * uses, because fromValue keeps the last match.
		 */
		VS_UNPLAYED(0),
		VS_PLAYING(1),
		VS_PLAYED(2);

		private final int mValue;

		private ViewingStateT(int value) {
			mValue = value;
		}

		/**
		 * Unknown values map to VS_UNPLAYED.
		 */
		public static ViewingStateT fromValue(int value) {
			// Starting at VS_UNPLAYED makes that the fallback: fromValue(2) returns VS_PLAYED,
			// while fromValue(7) or fromValue(-1) returns VS_UNPLAYED. The loop visits every
			// constant without breaking, so if two constants shared a code the later one would
			// win.
			ViewingStateT result = VS_UNPLAYED;
			for (ViewingStateT t : ViewingStateT.values()) {
				if (t.toValue() == value) {
					result = t;
				}
			}
			return result;
		}

		public int toValue() {
			return mValue;
		}
	}

	/**
	 * Every String field defaults to null and every number to 0, so a reader cannot tell an unset
	 * field from one set to null or 0.
	 */
	private String id_ = null;
	private String title_ = null;
	private String contentUri_ = null;
	/**
	 * Defaults to terrestrial, so a recording whose wave was never set reads as BROADCAST_TYPE_TR.
	 */
	private BroadcastTypeT broadcastType_ = BroadcastTypeT.BROADCAST_TYPE_TR;
	private int serviceId_ = 0;
	private String channelName_ = null;
	private int channelNr_ = 0;
	private String channelId_ = null;
	private int genre1_ = 0;
	private int genre2_ = 0;
	private int genre3_ = 0;
	/**
	 * Schedule times and duration are ints, while creation time, offsets and sizes are longs.
	 * Values are stored as given, so start 1000 with end 4600 may carry any duration, not only
	 * 3600; nothing checks end >= start.
	 */
	private int scheduledStartTime_ = 0;
	private int scheduledEndTime_ = 0;
	private int duration_ = 0;
	private String description_ = null;
	private String longDescription_ = null;
	private int rating_ = 0;
	private int videoComponentType_ = 0;
	private int audioComponentType_ = 0;
	private int captionInfo_ = 0;
	private int caProgramInfo_ = 0;
	/**
	 * Kept as an int separate from caProgramInfo; both default to 0 and are set independently.
	 */
	private int caProgramInfoAvailable_ = 0;
	private int copyCount_ = 0;
	private String desiredRecordQuality_ = null;
	private int protection_ = 0;
	private String label_ = null;
	private int recordingState_ = 0;
	private int recordedState_ = 0;
	/**
	 * The offsets are longs defaulting to 0 with no range check, so negative or oversized values
	 * pass through unchanged.
	 */
	private long resumeOffset_ = 0;
	private long startOffset_ = 0;
	private String relationTag_ = null;
	private String relationSiteUri_ = null;
	private String thumbnail_ = null;
	/**
	 * A new object starts unplayed, the same state fromValue falls back to.
	 */
	private ViewingStateT viewingState_ = ViewingStateT.VS_UNPLAYED;
	private long creationTime_ = 0;
	/**
	 * Recorded size and total size are separate longs, and nothing keeps recordedSize <=
	 * recordedTotalSize.
	 */
	private long recordedSize_ = 0;
	private long recordedTotalSize_ = 0;
	/**
	 * Null until setDtcpResInfos; the array is stored and returned by reference, so null, empty
	 * and caller-owned arrays all pass through as given.
	 */
	private DtcpResInfo[] dtcpResInfos_ = null;

	public RecContentInfo() {
	}

	public String getId() {
		return this.id_;
	}

	public String getTitle() {
		return this.title_;
	}

	public String getContentUri() {
		return this.contentUri_;
	}

	public BroadcastTypeT getBroadcastType() {
		return this.broadcastType_;
	}

	public int getServiceId() {
		return this.serviceId_;
	}

	public String getChannelName() {
		return this.channelName_;
	}

	public int getChannelNr() {
		return this.channelNr_;
	}

	public String getChannelId() {
		return this.channelId_;
	}

	public int getGenre1() {
		return this.genre1_;
	}

	public int getGenre2() {
		return this.genre2_;
	}

	public int getGenre3() {
		return this.genre3_;
	}

	public int getScheduledStartTime() {
		return this.scheduledStartTime_;
	}

	public int getScheduledEndTime() {
		return this.scheduledEndTime_;
	}

	public int getDuration() {
		return this.duration_;
	}

	public String getDescription() {
		return this.description_;
	}

	public String getLongDescription() {
		return this.longDescription_;
	}

	public int getRating() {
		return this.rating_;
	}

	public int getVideoComponentType() {
		return this.videoComponentType_;
	}

	public int getAudioComponentType() {
		return this.audioComponentType_;
	}

	public int getCaptionInfo() {
		return this.captionInfo_;
	}

	public int getCaProgramInfo() {
		return this.caProgramInfo_;
	}

	public int getCaProgramInfoAvailable() {
		return this.caProgramInfoAvailable_;
	}

	public int getCopyCount() {
		return this.copyCount_;
	}

	public String getDesiredRecordQuality() {
		return this.desiredRecordQuality_;
	}

	public int getProtection() {
		return this.protection_;
	}

	public String getLabel() {
		return this.label_;
	}

	public int getRecordingState() {
		return this.recordingState_;
	}

	public int getRecordedState() {
		return this.recordedState_;
	}

	public long getResumeOffset() {
		return this.resumeOffset_;
	}

	public long getStartOffset() {
		return this.startOffset_;
	}

	public String getRelationTag() {
		return this.relationTag_;
	}

	public String getRelationSiteUri() {
		return this.relationSiteUri_;
	}

	public String getThumbnail() {
		return this.thumbnail_;
	}

	public ViewingStateT getViewingState() {
		return this.viewingState_;
	}

	public long getCreationTime() {
		return this.creationTime_;
	}

	public long getRecordedSize() {
		return this.recordedSize_;
	}

	public long getRecordedTotalSize() {
		return this.recordedTotalSize_;
	}

	public DtcpResInfo[] getDtcpResInfos() {
		return this.dtcpResInfos_;
	}

	public void setId(String id) {
		this.id_ = id;
	}

	public void setTitle(String title) {
		this.title_ = title;
	}

	public void setContentUri(String contentUri) {
		this.contentUri_ = contentUri;
	}

	public void setBroadcastType(BroadcastTypeT broadcastType) {
		this.broadcastType_ = broadcastType;
	}

	public void setServiceId(int serviceId) {
		this.serviceId_ = serviceId;
	}

	public void setChannelName(String channelName) {
		this.channelName_ = channelName;
	}

	public void setChannelNr(int channelNr) {
		this.channelNr_ = channelNr;
	}

	public void setChannelId(String channelId) {
		this.channelId_ = channelId;
	}

	public void setGenre1(int genre1) {
		this.genre1_ = genre1;
	}

	public void setGenre2(int genre2) {
		this.genre2_ = genre2;
	}

	public void setGenre3(int genre3) {
		this.genre3_ = genre3;
	}

	public void setScheduledStartTime(int scheduledStartTime) {
		this.scheduledStartTime_ = scheduledStartTime;
	}

	public void setScheduledEndTime(int scheduledEndTime) {
		this.scheduledEndTime_ = scheduledEndTime;
	}

	public void setDuration(int duration) {
		this.duration_ = duration;
	}

	public void setDescription(String description) {
		this.description_ = description;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription_ = longDescription;
	}

	public void setRating(int rating) {
		this.rating_ = rating;
	}

	public void setVideoComponentType(int videoComponentType) {
		this.videoComponentType_ = videoComponentType;
	}

	public void setAudioComponentType(int audioComponentType) {
		this.audioComponentType_ = audioComponentType;
	}

	public void setCaptionInfo(int captionInfo) {
		this.captionInfo_ = captionInfo;
	}

	public void setCaProgramInfo(int caProgramInfo) {
		this.caProgramInfo_ = caProgramInfo;
	}

	public void setCaProgramInfoAvailable(int caProgramInfoAvailable) {
		this.caProgramInfoAvailable_ = caProgramInfoAvailable;
	}

	public void setCopyCount(int copyCount) {
		this.copyCount_ = copyCount;
	}

	public void setDesiredRecordQuality(String desiredRecordQuality) {
		this.desiredRecordQuality_ = desiredRecordQuality;
	}

	public void setProtection(int protection) {
		this.protection_ = protection;
	}

	public void setLabel(String label) {
		this.label_ = label;
	}

	public void setRecordingState(int recordingState) {
		this.recordingState_ = recordingState;
	}

	public void setRecordedState(int recordedState) {
		this.recordedState_ = recordedState;
	}

	public void setResumeOffset(long resumeOffset) {
		this.resumeOffset_ = resumeOffset;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset_ = startOffset;
	}

	public void setRelationTag(String relationTag) {
		this.relationTag_ = relationTag;
	}

	public void setRelationSiteUri(String relationSiteUri) {
		this.relationSiteUri_ = relationSiteUri;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail_ = thumbnail;
	}

	public void setViewingState(ViewingStateT viewingState) {
		this.viewingState_ = viewingState;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime_ = creationTime;
	}

	public void setRecordedSize(long recordedSize) {
		this.recordedSize_ = recordedSize;
	}

	public void setRecordedTotalSize(long recordedTotalSize) {
		this.recordedTotalSize_ = recordedTotalSize;
	}

	public void setDtcpResInfos(DtcpResInfo[] dtcpResInfos) {
		this.dtcpResInfos_ = dtcpResInfos;
	}
}
