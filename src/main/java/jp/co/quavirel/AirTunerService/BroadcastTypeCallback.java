/*
 * Single-method callback that hands one BroadcastTypeT value to its implementer.
 */
package jp.co.quavirel.AirTunerService;

public interface BroadcastTypeCallback
{
	void onBroadcastTypeReceived(BroadcastTypeT broadcastType);
}
