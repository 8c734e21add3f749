/*
 * Callback that passes one boolean on/off state to its implementer.
 */
package jp.co.quavirel.AirTunerService;

public interface OnToggleListener
{
	void onToggle(boolean on);
}
