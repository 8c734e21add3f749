/*
 * Callback that delivers one signed 16-bit short value to its implementer.
 */
package jp.co.quavirel.AirTunerService;

public interface OnShortValueListener
{
	void onShortValue(short value);
}
