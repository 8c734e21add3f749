/*
 * One-method notification callback that takes no arguments and returns nothing.
 */
package jp.co.quavirel.AirTunerService;

public interface OnStopListener
{
	void onStop();
}
