/*
 * Bare notification callback with one method, no arguments and no return value.
 */
package jp.co.quavirel.AirTunerService;

public interface OnEventListener
{
	void onEvent();
}
