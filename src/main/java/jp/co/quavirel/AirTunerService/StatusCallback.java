/*
 * Callback that delivers two int statuses, a boolean and a String.
 */
package jp.co.quavirel.AirTunerService;

public interface StatusCallback
{
	void onStatusReceived(int status, int state, boolean something, String information);
}
