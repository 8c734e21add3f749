/*
 * Callback that passes a single boolean flag value to its implementer.
 */
package jp.co.quavirel.AirTunerService;

public interface OnFlagChangedListener
{
	void onFlagChanged(boolean flag);
}
