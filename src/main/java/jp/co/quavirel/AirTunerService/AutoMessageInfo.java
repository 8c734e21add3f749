/*
 * Mutable holder for one superimposed message from the engine: a display action, a horizontal and
 * a vertical position, and the text, each set and read with no checks.
 */
package jp.co.quavirel.AirTunerService;

/**
 * Auto-display (superimposed) message reported by the engine: how to display it, where, and its
 * text.
 */
public class AutoMessageInfo {
	/**
	 * Declaration order fixes ordinal(): ERASABLE_DISPLAY 0, ERASE 1, FORCED_DISPLAY 2, the same
	 * positions as DisplayType in the Message package.
	 */
	public enum DisplayAction {
		ERASABLE_DISPLAY,
		ERASE,
		FORCED_DISPLAY,
	}

	public enum HorizontalPosition {
		H_CENTER,
		H_LEFT,
		H_RIGHT,
		H_NONE,
	}

	public enum VerticalPosition {
		V_BOTTOM,
		V_CENTER,
		V_TOP,
		V_NONE,
	}

	/**
	 * Defaults are FORCED_DISPLAY with H_NONE and V_NONE, unlike the Message package variant,
	 * which starts at LEFT and BOTTOM; the text stays null until setMessage.
	 */
	private DisplayAction displayAction_ = DisplayAction.FORCED_DISPLAY;
	private HorizontalPosition horizontalPosition_ = HorizontalPosition.H_NONE;
	private VerticalPosition verticalPosition_ = VerticalPosition.V_NONE;
	private String message_ = null;

	public AutoMessageInfo() {
	}

	public DisplayAction getDisplayAction() {
		return this.displayAction_;
	}

	public HorizontalPosition getHorizontalPosition() {
		return this.horizontalPosition_;
	}

	public VerticalPosition getVerticalPosition() {
		return this.verticalPosition_;
	}

	public String getMessage() {
		return this.message_;
	}

	public void setDisplayAction(DisplayAction displayAction) {
		this.displayAction_ = displayAction;
	}

	public void setHorizontalPosition(HorizontalPosition horizontalPosition) {
		this.horizontalPosition_ = horizontalPosition;
	}

	public void setVerticalPosition(VerticalPosition verticalPosition) {
		this.verticalPosition_ = verticalPosition;
	}

	public void setMessage(String message) {
		this.message_ = message;
	}
}
