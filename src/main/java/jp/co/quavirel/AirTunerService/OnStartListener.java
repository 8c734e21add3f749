/*
 * Callback with a single parameterless method that signals without any data.
 */
package jp.co.quavirel.AirTunerService;

public interface OnStartListener
{
	void onStart();
}
