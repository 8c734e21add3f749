/*
 * Holds the last known tuner state as independent settable fields: current channel, recording
 * broadcast type, recording service, recording state, storage state and firmware version. Nothing
 * here changes one field based on another, so callers decide when each value is updated.
 */
package jp.co.quavirel.AirTunerService;

public class LastAirTunerState {
	public enum RecodingStateT {
		RS_UNKNOWN, RS_READY, RS_RECORDING, RS_INVALID;
	}

	public enum StorageStateT {
		SS_UNKNOWN, SS_UNCONNECTED, SS_UNINITIALIZED, SS_READY, SS_DETECTING;
	}

	/**
	 * Before any update, the channel is null, the broadcast type is BROADCAST_TYPE_TR, the service
	 * id and firmware version are 0, and both state enums report their UNKNOWN values.
	 */
	private ChannelInfo ChannelInfo_ = null;
	private BroadcastTypeT RecodingBroadcastType_ = BroadcastTypeT.BROADCAST_TYPE_TR;
	private int RecodingServiceId_ = 0;
	private RecodingStateT RecodingState_ = RecodingStateT.RS_UNKNOWN;
	private StorageStateT StorageState_ = StorageStateT.SS_UNKNOWN;
	/**
	 * The firmware version is kept as a raw long, with no decoding into parts.
	 */
	private long FirmwareVersion_ = 0;

	public ChannelInfo getChannelInfo() {
		return this.ChannelInfo_;
	}

	public long getFirmwareVersion() {
		return this.FirmwareVersion_;
	}

	public BroadcastTypeT getRecodingBroadcastType() {
		return this.RecodingBroadcastType_;
	}

	public int getRecodingServiceId() {
		return this.RecodingServiceId_;
	}

	public RecodingStateT getRecodingState() {
		return this.RecodingState_;
	}

	public StorageStateT getStorageState() {
		return this.StorageState_;
	}

	public void setChannelInfo(ChannelInfo info) {
		this.ChannelInfo_ = info;
	}

	public void setFirmwareVersion(long firmwareVersion) {
		this.FirmwareVersion_ = firmwareVersion;
	}

	public void setRecodingBroadcastType(BroadcastTypeT broadcastType) {
		this.RecodingBroadcastType_ = broadcastType;
	}

	public void setRecodingServiceId(int sid) {
		this.RecodingServiceId_ = sid;
	}

	public void setRecodingState(RecodingStateT recodingState) {
		this.RecodingState_ = recodingState;
	}

	public void setStorageState(StorageStateT storageState) {
		this.StorageState_ = storageState;
	}
}
