/*
 * Callback pair that signals something was shown or hidden.
 */
package jp.quavirel.stationtv.airtuner.app;

public interface StateListener
{
	void onShow();

	void onHide();
}
