/*
 * Callback that delivers two boolean flags together in one call.
 */
package jp.co.quavirel.AirTunerService;

public interface DualFlagListener
{
	void onFlagsChanged(boolean first, boolean second);
}
