/*
 * Bundles a destination save path, the LocalContentsParams of a recording and a required free disk
 * space figure into one Parcelable. writeToParcel writes the path, then the nested object, then
 * the long, and the Parcel constructor reads them back in that order.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveParams implements Parcelable {
	public MoveParams() {
	}

	/**
	 * If reading the nested object throws, the stack trace is printed and local_contents_params_
	 * keeps its default instance. The long is still read afterwards.
	 */
	public MoveParams(Parcel in) {
		contents_save_path_ = in.readString();
		try {
		// This class loader lets the Parcel resolve the class name that writeParcelable stored.
		local_contents_params_ = in.readParcelable(LocalContentsParams.class.getClassLoader());
		}catch(Exception e){
			e.printStackTrace();
		}
		required_free_disk_space_ = in.readLong();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(contents_save_path_);
		out.writeParcelable(local_contents_params_, flags);
		out.writeLong(required_free_disk_space_);
	}

	public String getContentsSavePath() {
		return contents_save_path_;
	}

	public LocalContentsParams getLocalContentsParams() {
		return local_contents_params_;
	}

	public long getRequiredFreeDiskSpace() {
		return required_free_disk_space_;
	}

	public void setContentsSavePath(String contentssavepath) {
		contents_save_path_ = contentssavepath;
	}

	public void setLocalContentsParams(LocalContentsParams localcontentsparams) {
		local_contents_params_ = localcontentsparams;
	}

	public void setRequiredFreeDiskSpace(long requiredfreediskspace) {
		required_free_disk_space_ = requiredfreediskspace;
	}

	public static final Parcelable.Creator CREATOR = new MoveParamsCreator();
	private String contents_save_path_ = "";
	LocalContentsParams local_contents_params_ = new LocalContentsParams();
	private long required_free_disk_space_ = 0L;
}
