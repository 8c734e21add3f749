package jp.co.quavirel.AirTunerService;

/**
 * Picks which dual-mono channels to play: left on both sides, right on both sides, or left and
 * right.
 */
public enum ControlInterface$DualMonoPlayMode_t {
	/** Dual Mono Play Mode ( L + L ) */
	PLAY_LL,
	/** Dual Mono Play Mode ( R + R ) */
	PLAY_RR,
	/** Dual Mono Play Mode ( L + R ) */
	PLAY_LR,
}
