package jp.co.quavirel.AirTunerService;

/**
 * Caption layouts of the engine, in the order of Message.CaptionLayout (0 to 4).
 */
public enum CaptionLayoutT {
	/**
	 * Keep this order: the ordinals 0 to 4 must line up with Message.CaptionLayout.
	 */
	FullsegCaptionLayout960x540_16x9,
	FullsegCaptionLayout720x480_16x9,
	FullsegCaptionLayout720x480_4x3,
	OnesegSubtitleLayout12x4,
	OnesegSubtitleLayout16x3,
}
