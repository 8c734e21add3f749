/*
 * Parcelable holder for a tunnel's port, host port, entry kind and crypto mode, with plain getters
 * and setters. The nested TunnelEntry and TunnelCrypto classes hold int constants for the entry
 * and crypto fields, and the setters store any int as given. TunnelInfoCreator turns a Parcel back
 * into an instance through the Parcel constructor.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

public class TunnelInfo implements Parcelable {
	public class TunnelEntry {
		public static final int TUNNEL_ENTRY_LOCAL = 0;
		public static final int TUNNEL_ENTRY_REMOTE = 1;
	}
	public class TunnelCrypto {
		public static final int TUNNEL_CRYPTO_NONE = 0;
		public static final int TUNNEL_CRYPTO_READ = 1;
		public static final int TUNNEL_CRYPTO_WRITE = 2;
	}
	private int port_;
	private int hostPort_;
	private int entry_;
	private int crypto_;
	public static final Creator CREATOR = new TunnelInfoCreator();
	/**
	 * Fields default to 0, which equals TUNNEL_ENTRY_LOCAL and TUNNEL_CRYPTO_NONE.
	 */
	public TunnelInfo()
	{}
	/**
	 * Reads fields in the same order writeToParcel writes them (port, host port, entry, crypto).
	 * Changing one order without the other swaps values.
	 */
	public TunnelInfo(Parcel parcel)
	{
		this.port_ = parcel.readInt();
		this.hostPort_ = parcel.readInt();
		this.entry_ = parcel.readInt();
		this.crypto_ = parcel.readInt();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(this.port_);
		parcel.writeInt(this.hostPort_);
		parcel.writeInt(this.entry_);
		parcel.writeInt(this.crypto_);
	}

	public int getHostPort()
	{
		return this.hostPort_;
	}

	public int getPort()
	{
		return this.port_;
	}

	public int getTunnelCrypto()
	{
		return this.crypto_;
	}

	public int getTunnelEntry()
	{
		return this.entry_;
	}

	public void setHostPort(int hostPort)
	{
		this.hostPort_ = hostPort;
	}

	public void setPort(int port)
	{
		this.port_ = port;
	}

	public void setTunnelCrypto(int crypto)
	{
		this.crypto_ = crypto;
	}

	public void setTunnelEntry(int entry)
	{
		this.entry_ = entry;
	}

}
