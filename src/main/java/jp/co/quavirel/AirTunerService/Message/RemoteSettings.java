/*
 * Holds a type mask, plus a host and two ports each for a UDP and a TCP endpoint, and moves them
 * through an Android Parcel. The order is the type mask, the UDP internal port, the UDP host and
 * the UDP external port, followed by the same three values for TCP. Every field has a plain getter
 * and setter with no checks, and the object is filled through the setters after the empty
 * constructor.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteSettings implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when it unmarshals the object.
     */
    public static final Creator CREATOR = new RemoteSettingsCreator();
    private int tcpExternalPort_;
    private String tcpHost_;
    private int tcpInternalPort_;
    /**
     * typemask_ is stored and sent as a plain int, and no bits are tested in this class.
     */
    private int typemask_;
    private int udpExternalPort_;
    private String udpHost_;
    private int udpInternalPort_;

    /**
     * Leaves every field at its Java default: 0 for the ints and null for both host strings.
     */
    public RemoteSettings() {
    }

    /**
     * Reads in the write order. The host strings sit between ports, so moving any read misplaces
     * the values after it.
     */
    public RemoteSettings(Parcel parcel) {
        this.typemask_ = parcel.readInt();
        this.udpInternalPort_ = parcel.readInt();
        this.udpHost_ = parcel.readString();
        this.udpExternalPort_ = parcel.readInt();
        this.tcpInternalPort_ = parcel.readInt();
        this.tcpHost_ = parcel.readString();
        this.tcpExternalPort_ = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public int getTcpExternalPort() {
        return this.tcpExternalPort_;
    }

    public String getTcpHost() {
        return this.tcpHost_;
    }

    public int getTcpInternalPort() {
        return this.tcpInternalPort_;
    }

    public int getTypeMask() {
        return this.typemask_;
    }

    public int getUdpExternalPort() {
        return this.udpExternalPort_;
    }

    public String getUdpHost() {
        return this.udpHost_;
    }

    public int getUdpInternalPort() {
        return this.udpInternalPort_;
    }

    /**
     * Has no range check, so values outside 0 to 65535 are kept and parcelled as given.
     */
    public void setTcpExternalPort(int externalPort) {
        this.tcpExternalPort_ = externalPort;
    }

    public void setTcpHost(String host) {
        this.tcpHost_ = host;
    }

    public void setTcpInternalPort(int internalPort) {
        this.tcpInternalPort_ = internalPort;
    }

    /**
     * Stores the value unchanged and accepts any bit combination.
     */
    public void setTypeMask(int typemask) {
        this.typemask_ = typemask;
    }

    public void setUdpExternalPort(int externalPort) {
        this.udpExternalPort_ = externalPort;
    }

    public void setUdpHost(String host) {
        this.udpHost_ = host;
    }

    public void setUdpInternalPort(int internalPort) {
        this.udpInternalPort_ = internalPort;
    }

    /**
     * Null hosts are allowed, since Parcel.writeString accepts null. This order must match the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.typemask_);
        parcel.writeInt(this.udpInternalPort_);
        parcel.writeString(this.udpHost_);
        parcel.writeInt(this.udpExternalPort_);
        parcel.writeInt(this.tcpInternalPort_);
        parcel.writeString(this.tcpHost_);
        parcel.writeInt(this.tcpExternalPort_);
    }
}
