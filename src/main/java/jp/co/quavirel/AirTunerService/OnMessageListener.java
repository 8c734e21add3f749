/*
 * Single-method callback that passes one String message to its implementer.
 */
package jp.co.quavirel.AirTunerService;

public interface OnMessageListener
{
	void onMessage(String message);
}
