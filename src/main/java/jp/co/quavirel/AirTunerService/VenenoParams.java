/*
 * Parcelable bundle of six string settings and a product-key flag, used as the argument to
 * VenenoManage.setVenenoParams. The no-argument constructor starts every string as empty and the
 * flag as false, while setters store values as given, null included. The Parcel constructor and
 * writeToParcel share one field order. getApiLevel reads the running device's SDK level instead of
 * a field, so it never travels in the parcel.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class VenenoParams implements Parcelable
{
	private String app_data_save_path_;
	private String deviceID_;
	private String serialNumber_;
	private String androidID_;
	private boolean useProductKey_;
	private String contents_database_id_;
	private String sd_card_root_path_;
	public static final Creator CREATOR = new VenenoParamsCreator();

	public VenenoParams()
	{
		this.app_data_save_path_ = "";
		this.deviceID_ = "";
		this.serialNumber_ = "";
		this.androidID_ = "";
		this.useProductKey_ = false;
		this.contents_database_id_ = "";
		this.sd_card_root_path_ = "";
	}

	/**
	 * Reads in writeToParcel's order (four strings, the flag, then two strings); a mismatch shifts
	 * every later field.
	 */
	public VenenoParams(Parcel parcel)
	{
		this.app_data_save_path_ = parcel.readString();
		this.deviceID_ = parcel.readString();
		this.serialNumber_ = parcel.readString();
		this.androidID_ = parcel.readString();
		this.useProductKey_ = readBoolean(parcel);
		this.contents_database_id_ = parcel.readString();
		this.sd_card_root_path_ = parcel.readString();
	}

	/**
	 * The flag travels as a one-element boolean array. readBooleanArray requires the stored length
	 * to equal 1, which writeBoolean guarantees.
	 */
	private boolean readBoolean(Parcel parcel)
	{
		boolean[] value = new boolean[1];
		parcel.readBooleanArray(value);
		return value[0];
	}

	private void writeBoolean(Parcel parcel, boolean value)
	{
		boolean[] array = new boolean[1];
		array[0] = value;
		parcel.writeBooleanArray(array);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getAndroidID()
	{
		return this.androidID_;
	}

	/**
	 * A receiver that unparcels this object reports its own device's level, not the sender's.
	 */
	public int getApiLevel()
	{
		return Build.VERSION.SDK_INT;
	}

	public String getAppDataSavePath()
	{
		return this.app_data_save_path_;
	}

	public String getContentsDatabaseId()
	{
		return this.contents_database_id_;
	}

	public String getDeviceID()
	{
		return this.deviceID_;
	}

	public String getSdCardRootPath()
	{
		return this.sd_card_root_path_;
	}

	public String getSerialNumber()
	{
		return this.serialNumber_;
	}

	public boolean getUseProductKey()
	{
		return this.useProductKey_;
	}

	public void setAndroidID(String androidID)
	{
		this.androidID_ = androidID;
	}

	public void setAppDataSavePath(String path)
	{
		this.app_data_save_path_ = path;
	}

	public void setContentsDatabaseId(String databaseId)
	{
		this.contents_database_id_ = databaseId;
	}

	public void setDeviceID(String deviceID)
	{
		this.deviceID_ = deviceID;
	}

	public void setSdCardRootPath(String path)
	{
		this.sd_card_root_path_ = path;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber_ = serialNumber;
	}

	public void setUseProductKey(boolean useProductKey)
	{
		this.useProductKey_ = useProductKey;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.app_data_save_path_);
		parcel.writeString(this.deviceID_);
		parcel.writeString(this.serialNumber_);
		parcel.writeString(this.androidID_);
		writeBoolean(parcel, this.useProductKey_);
		parcel.writeString(this.contents_database_id_);
		parcel.writeString(this.sd_card_root_path_);
	}
}
