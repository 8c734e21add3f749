/*
 * Callback with one no-argument method, a plain notification without payload.
 */
package jp.co.quavirel.AirTunerService;

public interface OnDoneListener
{
	void onDone();
}
