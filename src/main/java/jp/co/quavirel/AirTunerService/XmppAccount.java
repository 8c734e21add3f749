/*
 * Carries XMPP account settings across an Android Parcel. writeToParcel writes the five strings in
 * a fixed order, and the Parcel constructor reads them back in that same order. Getters and
 * setters hold the values as plain strings, the port included, with no parsing.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable XMPP account: user name, password, port, resource id and server name. The parcel
 * layout is five strings in that order.
 */
public class XmppAccount implements Parcelable {
	private String userName_;
	private String password_;
	/**
	 * The port is held as text; nothing here checks that it is numeric.
	 */
	private String port_;
	private String resourceId_;
	private String xmppServerName_;
	/**
	 * Android looks up this public static CREATOR field to rebuild the object from a parcel; it
	 * uses the raw Creator type.
	 */
	public static final Creator CREATOR = new XmppAccountCreator();

	public XmppAccount()
	{}

	/**
	 * Reads fields in the same order writeToParcel writes them.
	 */
	public XmppAccount(Parcel parcel)
	{
		this.userName_ = parcel.readString();
		this.password_ = parcel.readString();
		this.port_ = parcel.readString();
		this.resourceId_ = parcel.readString();
		this.xmppServerName_ = parcel.readString();
	}

	@Override
	public int describeContents()
	{
		// 0 because only strings are written, with no file descriptors in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Swapping two of these writes without changing the constructor would swap values on the
		// other side, for example a password read back as the user name.
		parcel.writeString(this.userName_);
		parcel.writeString(this.password_);
		parcel.writeString(this.port_);
		parcel.writeString(this.resourceId_);
		parcel.writeString(this.xmppServerName_);
	}

	public String getUserName()
	{
		return this.userName_;
	}

	public String getPassword()
	{
		return this.password_;
	}

	public String getPort()
	{
		return this.port_;
	}

	public String getResourceId()
	{
		return this.resourceId_;
	}

	public String getXmppServerName()
	{
		return this.xmppServerName_;
	}

	public void setUserName(String userName)
	{
		this.userName_ = userName;
	}

	public void setPassword(String password)
	{
		this.password_ = password;
	}

	public void setPort(String port)
	{
		this.port_ = port;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId_ = resourceId;
	}

	public void setXmppServerName(String xmppServerName)
	{
		this.xmppServerName_ = xmppServerName;
	}
}
