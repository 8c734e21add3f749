/*
 * Mutable record of one service in the channel list. It holds identity (id, name, broadcast wave),
 * numeric broadcast identifiers (service, network and transport stream ids, service type), tuning
 * data (frequency, physical and logical channel numbers), logo path and size, and a device URI.
 * Each field has a plain getter and setter with no checks, so a reader sees exactly what the last
 * setter stored.
 */
package jp.co.quavirel.AirTunerService;

/**
 * One channel (service) of the engine's channel list, as scanned by the tuner.
 */
public class ChannelInfo {
	private String id_ = null;
	private String serviceName_ = null;
	/**
	 * Defaults to terrestrial, so a channel whose wave was never set reads as BROADCAST_TYPE_TR;
	 * it is null only if null is passed to setBroadcastType.
	 */
	private BroadcastTypeT broadcastType_ = BroadcastTypeT.BROADCAST_TYPE_TR;
	/**
	 * Zero is the default of every numeric id here, so a stored 0 cannot be told apart from a
	 * value that was never set.
	 */
	private int serviceId_ = 0;
	private int networkId_ = 0;
	private int tsId_ = 0;
	private int serviceType_ = 0;
	private int physicalFrequency_ = 0;
	/**
	 * The physical channel number is a String while channelNumber is an int; the two are set
	 * independently and nothing keeps them consistent.
	 */
	private String physicalChannelNumber_ = null;
	private int channelNumber_ = 0;
	private String channelLogoPicturePath_ = null;
	private String channelLogoPictureSize_ = null;
	private String uPnPdeviceURI_ = null;

	public ChannelInfo() {
	}

	public String getId() {
		return this.id_;
	}

	public String getServiceName() {
		return this.serviceName_;
	}

	public BroadcastTypeT getBroadcastType() {
		return this.broadcastType_;
	}

	public int getServiceId() {
		return this.serviceId_;
	}

	public int getNetworkId() {
		return this.networkId_;
	}

	public int getTsId() {
		return this.tsId_;
	}

	public int getServiceType() {
		return this.serviceType_;
	}

	public int getPhysicalFrequency() {
		return this.physicalFrequency_;
	}

	public String getPhysicalChannelNumber() {
		return this.physicalChannelNumber_;
	}

	public int getChannelNumber() {
		return this.channelNumber_;
	}

	public String getChannelLogoPicturePath() {
		return this.channelLogoPicturePath_;
	}

	public String getChannelLogoPictureSize() {
		return this.channelLogoPictureSize_;
	}

	public String getUPnPdeviceURI() {
		return this.uPnPdeviceURI_;
	}

	public void setId(String id) {
		this.id_ = id;
	}

	public void setServiceName(String serviceName) {
		this.serviceName_ = serviceName;
	}

	public void setBroadcastType(BroadcastTypeT broadcastType) {
		this.broadcastType_ = broadcastType;
	}

	public void setServiceId(int serviceId) {
		this.serviceId_ = serviceId;
	}

	public void setNetworkId(int networkId) {
		this.networkId_ = networkId;
	}

	public void setTsId(int tsId) {
		this.tsId_ = tsId;
	}

	public void setServiceType(int serviceType) {
		this.serviceType_ = serviceType;
	}

	public void setPhysicalFrequency(int physicalFrequency) {
		this.physicalFrequency_ = physicalFrequency;
	}

	public void setPhysicalChannelNumber(String physicalChannelNumber) {
		this.physicalChannelNumber_ = physicalChannelNumber;
	}

	public void setChannelNumber(int channelNumber) {
		this.channelNumber_ = channelNumber;
	}

	public void setChannelLogoPicturePath(String channelLogoPicturePath) {
		this.channelLogoPicturePath_ = channelLogoPicturePath;
	}

	public void setChannelLogoPictureSize(String channelLogoPictureSize) {
		this.channelLogoPictureSize_ = channelLogoPictureSize;
	}

	public void setUPnPdeviceURI(String uPnPdeviceURI) {
		this.uPnPdeviceURI_ = uPnPdeviceURI;
	}
}
