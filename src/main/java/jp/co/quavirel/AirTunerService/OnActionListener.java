/*
 * Parameterless callback for a bare signal that carries no data.
 */
package jp.co.quavirel.AirTunerService;

public interface OnActionListener
{
	void onAction();
}
