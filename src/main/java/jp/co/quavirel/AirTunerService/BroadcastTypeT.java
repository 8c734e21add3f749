package jp.co.quavirel.AirTunerService;

/**
 * Broadcast wave of the engine: terrestrial, BS and CS, in the order of Message.BroadcastType
 * (0, 1, 2).
 */
public enum BroadcastTypeT {
	/**
	 * Keep this order: the ordinals 0, 1, 2 must go on matching Message.BroadcastType.
	 */
	BROADCAST_TYPE_TR,
	BROADCAST_TYPE_BS,
	BROADCAST_TYPE_CS,
}
