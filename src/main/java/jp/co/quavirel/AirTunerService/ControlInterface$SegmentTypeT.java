package jp.co.quavirel.AirTunerService;

/**
 * AUTO carries no comment; its handling is left to the native side.
 */
public enum ControlInterface$SegmentTypeT {
	/** 1セグモード */
	ONE_SEG,
	/** フルセグモード */
	FULL_SEG,
	AUTO,
}
