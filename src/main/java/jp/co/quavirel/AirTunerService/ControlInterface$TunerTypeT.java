package jp.co.quavirel.AirTunerService;

/**
 * Decides which libraries init loads and which methods are allowed to run.
 */
public enum ControlInterface$TunerTypeT {
	AIR_TUNER,
	LOCAL_TUNER,
}
