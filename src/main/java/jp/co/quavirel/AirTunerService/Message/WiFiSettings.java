/*
 * Holds Wi-Fi setup: an operating mode, a DHCP flag, four 4-byte arrays for address, mask, gateway
 * and DNS, channels for the 2.4 GHz and 5 GHz bands, and a station-mode SSID, passphrase and
 * connecting band. writeToParcel flattens them as the mode code, the DHCP flag as 1 or 0, the four
 * byte arrays, both channels, the two strings and finally the band code. The Parcel constructor
 * reads them in exactly that order. The two nested enums convert to and from their int codes for
 * this transfer.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class WiFiSettings implements Parcelable {

	private ModeSettingT mode_ = ModeSettingT.AUTO_MODE;

	private boolean isAirTunerUseDhcpServer_ = true;
	private byte[] ipAddress_ = new byte[4];
	private byte[] subnetMask_ = new byte[4];
	private byte[] gateway_ = new byte[4];
	private byte[] dns_ = new byte[4];

	/**
	 * Channel defaults are 6 for 2.4 GHz and 40 for 5 GHz; the setters apply no range check.
	 */
	private int wifiChannelOf2GHz_ = 6;
	private int wifiChannelOf5GHz_ = 40;
	private StModeConnectingFreqT stModeConnectingFreq_ = StModeConnectingFreqT.CONNECTING_2GHz;

	private String connectingSSID_;
	private String connectingApPassPhrase_;

	public WiFiSettings() {
		super();
	}

	public WiFiSettings(Parcel in) {
		mode_ = ModeSettingT.fromValue(in.readInt());
		// Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel writes.
		isAirTunerUseDhcpServer_ = (in.readInt() != 0);

		// Each array is allocated at four bytes before reading, and Parcel.readByteArray expects
		// the stored length to equal the array's length. An array of another size, set through a
		// setter and then written, would make the read fail here.
		ipAddress_ = new byte[4];
		in.readByteArray(ipAddress_);
		subnetMask_ = new byte[4];
		in.readByteArray(subnetMask_);
		gateway_ = new byte[4];
		in.readByteArray(gateway_);
		dns_ = new byte[4];
		in.readByteArray(dns_);

		wifiChannelOf2GHz_ = in.readInt();
		wifiChannelOf5GHz_ = in.readInt();

		connectingSSID_ = in.readString();
		connectingApPassPhrase_ = in.readString();

		// The band code is read last because writeToParcel writes it last, even though the field
		// is declared before the strings.
		stModeConnectingFreq_ = StModeConnectingFreqT.fromValue(in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getApPassPhraseOfStMode() {
		return connectingApPassPhrase_;
	}

	/**
	 * Getters return the stored arrays themselves, so writing into a returned array changes this
	 * object.
	 */
	public byte[] getDns() {
		return dns_;
	}

	public byte[] getGateway() {
		return gateway_;
	}

	public byte[] getIpAddress(){
		return ipAddress_;
	}

	public boolean getIsUseDhcp() {
		return isAirTunerUseDhcpServer_;
	}

	public ModeSettingT getMode() {
		return mode_;
	}

	public String getSsidOfStMode() {
		return connectingSSID_;
	}

	public StModeConnectingFreqT getStModeConnectingFreq() {
		return stModeConnectingFreq_;
	}

	public byte[] getSubnetMask() {
		return subnetMask_;
	}

	public int getWiFiChannelOf2GHz() {
		return wifiChannelOf2GHz_;
	}

	public int getWiFiChannelOf5GHz() {
		return wifiChannelOf5GHz_;
	}

	public void setApPassPhraseOfStMode(String passPhrase) {
		connectingApPassPhrase_ = passPhrase;
	}

	public void setDns(byte[] dns) {
		dns_ = dns;
	}

	public void setGateway(byte[] gateway) {
		gateway_ = gateway;
	}

	public void setIpAddress(byte[] ipAddress) {
		ipAddress_ = ipAddress;
	}

	public void setIsUseDhcp(boolean isUseDhcp) {
		isAirTunerUseDhcpServer_ = isUseDhcp;
	}

	public void setMode(ModeSettingT wifiMode) {
		mode_ = wifiMode;
	}

	public void setSsidOfStMode(String ssid) {
		connectingSSID_ = ssid;
	}

	public void setStModeConnectingFreq(StModeConnectingFreqT freq) {
		stModeConnectingFreq_ = freq;
	}

	public void setSubnetMask(byte[] subnetMask) {
		subnetMask_ = subnetMask;
	}

	public void setWiFiChannelOf2GHz(int channel) {
		wifiChannelOf2GHz_ = channel;
	}

	public void setWiFiChannelOf5GHz(int channel) {
		wifiChannelOf5GHz_ = channel;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt( mode_.toValue() );
		dest.writeInt( isAirTunerUseDhcpServer_ ? 1 : 0);

		dest.writeByteArray(ipAddress_);
		dest.writeByteArray(subnetMask_);
		dest.writeByteArray(gateway_);
		dest.writeByteArray(dns_);

		dest.writeInt(wifiChannelOf2GHz_);
		dest.writeInt(wifiChannelOf5GHz_);

		dest.writeString(connectingSSID_);
		dest.writeString(connectingApPassPhrase_);

		dest.writeInt(stModeConnectingFreq_.toValue());
	}

	public static final Parcelable.Creator CREATOR = new WiFiSettingsCreator();

	public enum ModeSettingT {
		AUTO_MODE( 0 ),			//Auto mode
		STAND_ALONE_MODE( 1 ),	//Stand alone mode
		AP_MODE( 2 ),			//AP mode
		ST_MODE( 3 );			//ST mode

		private ModeSettingT( int value ) {
			mValue = value;
		}

		/**
		 * Package-private, unlike the public toValue of StModeConnectingFreqT, so code outside
		 * this package cannot read the mode code.
		 */
		final int toValue(){
			return mValue;
		}

		/**
		 * Unmatched codes, such as 5, fall back to AUTO_MODE.
		 */
		public static ModeSettingT fromValue( int value ) {
			ModeSettingT returnValue = ModeSettingT.AUTO_MODE;

			for( ModeSettingT target : ModeSettingT.values() ){
				if( target.toValue() == value ){
					returnValue = target;
				}
			}

			return returnValue;
		}

		private int mValue = 0;
	}

	public enum StModeConnectingFreqT {
		CONNECTING_2GHz( 0 ),			//Connecting frequency: 2.4GHz
		CONNECTING_5GHz( 1 );			//Connecting frequency: 5GHz

		private StModeConnectingFreqT( int value ) {
			mValue = value;
		}

		/**
		 * Any code other than 0 or 1 yields CONNECTING_2GHz, the same as 0.
		 */
		public static StModeConnectingFreqT fromValue( int value ) {
			StModeConnectingFreqT returnValue = StModeConnectingFreqT.CONNECTING_2GHz;

			for( StModeConnectingFreqT target : StModeConnectingFreqT.values() ){
				if( target.toValue() == value ){
					returnValue = target;
				}
			}

			return returnValue;
		}

		public int toValue() {
			return mValue;
		}

		private int mValue = 0;
	}
}
