/*
 * Carries the metadata of one locally held recording across process boundaries as an Android
 * Parcelable, including title, channel, genre codes, paths, and playback and protection values.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two lists must change together or every later field shifts. The
 * no-argument constructor fills in video-item defaults, and the getters and setters are plain
 * field access with no checks.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalContentsParams implements Parcelable {
	/**
	 * Field initializers run first, so media_format_ starts at 0 and is replaced here with
	 * AVC_TS_JP_AAC_T (2). Apart from the three fields set here, the strings such as title_ and
	 * url_ stay null until set.
	 */
	public LocalContentsParams() {
		media_format_ = AVC_TS_JP_AAC_T;
		parentID_ = "20";
		upnp_class_ = "object.item.videoItem";
	}

	/**
	 * Each read must match the type and position of its write. For example, the seventh value is a
	 * long, so reading it with readInt would misread every later int and string. Values read here
	 * replace the field initializers, so db_path_ can become null.
	 */
	public LocalContentsParams(Parcel in) {
		parentID_ = in.readString();
		upnp_class_ = in.readString();
		title_ = in.readString();
		// A null array written by writeIntArray comes back as null, and an empty one comes back as
		// a new empty array.
		genreCodes_ = in.createIntArray();
		channel_name_ = in.readString();
		channel_number_ = in.readString();
		creation_time_ = in.readLong();
		description_ = in.readString();
		long_description_ = in.readString();
		ca_program_info_ = in.readInt();
		supposed_move_size_ = in.readString();
		url_ = in.readString();
		media_format_ = in.readInt();
		dlna_object_id_ = in.readString();
		service_id_ = in.readInt();
		broadcast_type_ = in.readInt();
		channel_table_id_ = in.readString();
		server_id_ = in.readString();
		label_ = in.readString();
		offset_ = in.readInt();
		rating_ = in.readInt();
		copy_quality_ = in.readInt();
		protection_ = in.readInt();
		resume_pos_ = in.readInt();
		duration_ = in.readInt();
		db_path_ = in.readString();
		file_path_ = in.readString();
	}

	/**
	 * Returning 0 tells the platform that no file descriptors are stored in the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here defines the layout the Parcel constructor reads, so a new field must be
	 * added at the same position in both.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(parentID_);
		out.writeString(upnp_class_);
		out.writeString(title_);
		out.writeIntArray(genreCodes_);
		out.writeString(channel_name_);
		out.writeString(channel_number_);
		out.writeLong(creation_time_);
		out.writeString(description_);
		out.writeString(long_description_);
		out.writeInt(ca_program_info_);
		out.writeString(supposed_move_size_);
		out.writeString(url_);
		out.writeInt(media_format_);
		out.writeString(dlna_object_id_);
		out.writeInt(service_id_);
		out.writeInt(broadcast_type_);
		out.writeString(channel_table_id_);
		out.writeString(server_id_);
		out.writeString(label_);
		out.writeInt(offset_);
		out.writeInt(rating_);
		out.writeInt(copy_quality_);
		out.writeInt(protection_);
		out.writeInt(resume_pos_);
		out.writeInt(duration_);
		out.writeString(db_path_);
		out.writeString(file_path_);
	}

	public String getDbPath() {
		return db_path_;
	}

	public String getFilePath() {
		return file_path_;
	}

	public String getParentID() {
		return parentID_;
	}

	public String getUpnpClass() {
		return upnp_class_;
	}

	public String getTitle() {
		return title_;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object and in
	 * any later writeToParcel.
	 */
	public int[] getGenreCodes() {
		return genreCodes_;
	}

	public String getChannelName() {
		return channel_name_;
	}

	public String getChannelNumber() {
		return channel_number_;
	}

	public long getCreationTime() {
		return creation_time_;
	}

	public String getDescription() {
		return description_;
	}

	public String getLongDescription() {
		return long_description_;
	}

	public int getCaProgramInfo() {
		return ca_program_info_;
	}

	public String getSupposedMoveSize() {
		return supposed_move_size_;
	}

	public String getUrl() {
		return url_;
	}

	public int getMediaFormat() {
		return media_format_;
	}

	public String getDlnaObjectID() {
		return dlna_object_id_;
	}

	public int getServiceID() {
		return service_id_;
	}

	public int getBroadcastType() {
		return broadcast_type_;
	}

	public String getChannelTableID() {
		return channel_table_id_;
	}

	public String getServerID() {
		return server_id_;
	}

	public String getLabel() {
		return label_;
	}

	public int getOffset() {
		return offset_;
	}

	public int getRating() {
		return rating_;
	}

	public int getCopyQuality() {
		return copy_quality_;
	}

	public int getProtection() {
		return protection_;
	}

	public int getResumePos() {
		return resume_pos_;
	}

	public int getDuration() {
		return duration_;
	}

	public void setDbPath(String db_path) {
		db_path_ = db_path;
	}

	public void setFilePath(String file_path) {
		file_path_ = file_path;
	}

	public void setParentID(String parentid) {
		parentID_ = parentid;
	}

	public void setUpnpClass(String upnpclass) {
		upnp_class_ = upnpclass;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	/**
	 * Stores the caller's array without copying, so later edits to that array change what gets
	 * parceled.
	 */
	public void setGenreCodes(int[] genrecodes) {
		genreCodes_ = genrecodes;
	}

	public void setChannelName(String channelname) {
		channel_name_ = channelname;
	}

	public void setChannelNumber(String channelnumber) {
		channel_number_ = channelnumber;
	}

	public void setCreationTime(long creationtime) {
		creation_time_ = creationtime;
	}

	public void setDescription(String description) {
		description_ = description;
	}

	public void setLongDescription(String longdescription) {
		long_description_ = longdescription;
	}

	public void setCaProgramInfo(int caprogram) {
		ca_program_info_ = caprogram;
	}

	public void setSupposedMoveSize(String supposedmovesize) {
		supposed_move_size_ = supposedmovesize;
	}

	public void setUrl(String url) {
		url_ = url;
	}

	public void setMediaFormat(int mediaformat) {
		media_format_ = mediaformat;
	}

	public void setDlnaObjectID(String dlnaobjectid) {
		dlna_object_id_ = dlnaobjectid;
	}

	public void setServiceID(int serviceid) {
		service_id_ = serviceid;
	}

	public void setBroadcastType(int broadcasttype) {
		broadcast_type_ = broadcasttype;
	}

	public void setChannelTableID(String channeltableid) {
		channel_table_id_ = channeltableid;
	}

	public void setServerID(String serverid) {
		server_id_ = serverid;
	}

	public void setLabel(String label) {
		label_ = label;
	}

	public void setOffset(int offset) {
		offset_ = offset;
	}

	public void setRating(int rating) {
		rating_ = rating;
	}

	public void setCopyQuality(int copyquality) {
		copy_quality_ = copyquality;
	}

	public void setProtection(int protection) {
		protection_ = protection;
	}

	public void setResumePos(int resumepos) {
		resume_pos_ = resumepos;
	}

	public void setDuration(int duration) {
		duration_ = duration;
	}

	/**
	 * Android's parceling looks up this public static field by name to recreate instances,
	 * including when MoveParams reads a nested LocalContentsParams.
	 */
	public static final Parcelable.Creator CREATOR = new LocalContentsParamsCreator();
	private String title_;
	private int[] genreCodes_;
	private String channel_name_;
	private String channel_number_;
	private long creation_time_;
	private String description_;
	private String long_description_;
	private String parentID_;
	private String upnp_class_;
	private int ca_program_info_ = 0;
	private String supposed_move_size_;
	private String url_;
	/**
	 * The no-argument constructor overwrites this 0 with AVC_TS_JP_AAC_T, and the Parcel
	 * constructor overwrites it with the value read.
	 */
	private int media_format_ = 0;
	private String dlna_object_id_;
	private int service_id_ = 0;
	private int broadcast_type_ = 0;
	private String channel_table_id_;
	private String server_id_;
	private String label_;
	private int offset_ = 0;
	private int rating_ = 0;
	private int copy_quality_ = 0;
	private int protection_ = 0;
	private int resume_pos_ = 0;
	private int duration_;
	/**
	 * Starts as an empty string rather than null, unlike file_path_.
	 */
	private String db_path_ = "";
	private String file_path_;
	/**
	 * These are the media format codes stored in media_format_.
	 */
	public static final int MPEG_TS_JP_T = 1;
	public static final int AVC_TS_JP_AAC_T = 2;
}
