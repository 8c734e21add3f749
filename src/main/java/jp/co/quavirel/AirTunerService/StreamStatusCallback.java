/*
 * Callback that delivers one NotifyStreamStatus object to its implementer.
 */
package jp.co.quavirel.AirTunerService;

public interface StreamStatusCallback
{
	void onStreamStatus(NotifyStreamStatus streamStatus);
}
