package jp.quavirel.stationtv.common;

/**
 * ScreenChangeListener.
 */
public interface ScreenChangeListener {
	/**
	 * Called when the screen should change.
	 * @param status The mode of screen.
	 */
	void onScreenChange(int status);
}
