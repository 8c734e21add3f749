/*
 * Parameterless single-method callback whose signal passes no result or data.
 */
package jp.co.quavirel.AirTunerService;

public interface OnCompleteListener
{
	void onComplete();
}
