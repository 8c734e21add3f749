/*
 * No-argument callback interface whose one method carries no payload.
 */
package jp.co.quavirel.AirTunerService;

public interface OnReadyListener
{
	void onReady();
}
