/*
 * Mutable record of one recording reservation, filled field by field through setters and read back
 * through matching getters. No setter checks its argument: nulls, negative numbers and
 * out-of-range values are stored as given. A new instance starts as an RT_DIRECT reservation on
 * the TR wave in state SS_IDLE, with null strings and every number 0. The three enums are the only
 * typed fields; the flag- and count-like values stay plain ints.
 */
package jp.co.quavirel.AirTunerService;

/**
 * One recording reservation of the engine. The channel is given by original network id, transport
 * stream id and service id; the engine reports it back as a channel id.
 */
public class ReservationInfo {
	/**
	 * Stored as DIRECT 0, MANUAL 1, EPG 2.
	 */
	public enum ReservationTypeT {
		RT_DIRECT,
		RT_MANUAL,
		RT_EPG,
	}

	/**
	 * Kind of broadcast the reservation's channel belongs to, held in broadcastWave_ next to the
	 * network, stream and service ids.
	 */
	public enum BroadcastWaveT {
		TR,
		BS,
		CS,
	}

	/**
	 * Stored as 0 to 4 in declaration order.
	 */
	public enum ScheduleStateT {
		SS_IDLE,
		SS_PREPARING,
		SS_RUNNING,
		SS_INDEFINITE_END,
		SS_DONE,
	}

	/**
	 * Stays null until setId is called, so a reservation built by the caller has no id until one
	 * is assigned.
	 */
	private String id_ = null;
	/**
	 * A reservation that never calls setReservationType counts as RT_DIRECT, not RT_EPG.
	 */
	private ReservationTypeT reservationType_ = ReservationTypeT.RT_DIRECT;
	private String title_ = null;
	private String label_ = null;
	private int desiredPriority_ = 0;
	/**
	 * 0 until set; the class does not check it against the type, so an RT_EPG reservation can
	 * still carry 0.
	 */
	private int eventId_ = 0;
	private int startTime_ = 0;
	private int duration_ = 0;
	/**
	 * Null on a caller-built reservation until setChannelId is called; the three numeric ids below
	 * are set separately and are not derived from it.
	 */
	private String channelId_ = null;
	/**
	 * TR is the default, so a caller that only sets the three ids keeps TR unless it calls
	 * setBroadcastWave.
	 */
	private BroadcastWaveT broadcastWave_ = BroadcastWaveT.TR;
	private int originalNetworkId_ = 0;
	private int transportStreamId_ = 0;
	private int serviceId_ = 0;
	private int timeMigration_ = 0;
	private int repeatCount_ = 0;
	private int repeatWeekDay_ = 0;
	/**
	 * A plain int rather than a boolean; nothing limits it to 0 or 1.
	 */
	private int isChild_ = 0;
	private int duplicateWeekDay_ = 0;
	/**
	 * Starts at SS_IDLE, the first constant, which is stored as 0.
	 */
	private ScheduleStateT scheduleState_ = ScheduleStateT.SS_IDLE;
	/**
	 * Both counters start at 0 and setters take any int, negative values included.
	 */
	private int currentRecordCount_ = 0;
	private int failRecordCount_ = 0;
	private int failRecordState_ = 0;
	private int payService_ = 0;

	public ReservationInfo() {
	}

	public String getId() {
		return this.id_;
	}

	public ReservationTypeT getReservationType() {
		return this.reservationType_;
	}

	public String getTitle() {
		return this.title_;
	}

	public String getLabel() {
		return this.label_;
	}

	public int getDesiredPriority() {
		return this.desiredPriority_;
	}

	public int getEventId() {
		return this.eventId_;
	}

	public int getStartTime() {
		return this.startTime_;
	}

	public int getDuration() {
		return this.duration_;
	}

	public String getChannelId() {
		return this.channelId_;
	}

	public BroadcastWaveT getBroadcastWave() {
		return this.broadcastWave_;
	}

	public int getOriginalNetworkId() {
		return this.originalNetworkId_;
	}

	public int getTransportStreamId() {
		return this.transportStreamId_;
	}

	public int getServiceId() {
		return this.serviceId_;
	}

	public int getTimeMigration() {
		return this.timeMigration_;
	}

	public int getRepeatCount() {
		return this.repeatCount_;
	}

	public int getRepeatWeekDay() {
		return this.repeatWeekDay_;
	}

	public int getIsChild() {
		return this.isChild_;
	}

	public int getDuplicateWeekDay() {
		return this.duplicateWeekDay_;
	}

	public ScheduleStateT getScheduleState() {
		return this.scheduleState_;
	}

	public int getCurrentRecordCount() {
		return this.currentRecordCount_;
	}

	public int getFailRecordCount() {
		return this.failRecordCount_;
	}

	public int getFailRecordState() {
		return this.failRecordState_;
	}

	public int getPayService() {
		return this.payService_;
	}

	public void setId(String id) {
		this.id_ = id;
	}

	/**
	 * Accepts null; getReservationType then returns null, and a switch on that result throws
	 * NullPointerException.
	 */
	public void setReservationType(ReservationTypeT reservationType) {
		this.reservationType_ = reservationType;
	}

	public void setTitle(String title) {
		this.title_ = title;
	}

	public void setLabel(String label) {
		this.label_ = label;
	}

	public void setDesiredPriority(int desiredPriority) {
		this.desiredPriority_ = desiredPriority;
	}

	public void setEventId(int eventId) {
		this.eventId_ = eventId;
	}

	public void setStartTime(int startTime) {
		this.startTime_ = startTime;
	}

	public void setDuration(int duration) {
		this.duration_ = duration;
	}

	public void setChannelId(String channelId) {
		this.channelId_ = channelId;
	}

	public void setBroadcastWave(BroadcastWaveT broadcastWave) {
		this.broadcastWave_ = broadcastWave;
	}

	public void setOriginalNetworkId(int originalNetworkId) {
		this.originalNetworkId_ = originalNetworkId;
	}

	public void setTransportStreamId(int transportStreamId) {
		this.transportStreamId_ = transportStreamId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId_ = serviceId;
	}

	public void setTimeMigration(int timeMigration) {
		this.timeMigration_ = timeMigration;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount_ = repeatCount;
	}

	public void setRepeatWeekDay(int repeatWeekDay) {
		this.repeatWeekDay_ = repeatWeekDay;
	}

	public void setIsChild(int isChild) {
		this.isChild_ = isChild;
	}

	public void setDuplicateWeekDay(int duplicateWeekDay) {
		this.duplicateWeekDay_ = duplicateWeekDay;
	}

	/**
	 * Accepts null as well, with the same effect on a switch over getScheduleState.
	 */
	public void setScheduleState(ScheduleStateT scheduleState) {
		this.scheduleState_ = scheduleState;
	}

	public void setCurrentRecordCount(int currentRecordCount) {
		this.currentRecordCount_ = currentRecordCount;
	}

	public void setFailRecordCount(int failRecordCount) {
		this.failRecordCount_ = failRecordCount;
	}

	public void setFailRecordState(int failRecordState) {
		this.failRecordState_ = failRecordState;
	}

	public void setPayService(int payService) {
		this.payService_ = payService;
	}
}
