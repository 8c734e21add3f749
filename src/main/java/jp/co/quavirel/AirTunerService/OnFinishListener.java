/*
 * Single no-argument callback method that serves as a signal without payload.
 */
package jp.co.quavirel.AirTunerService;

public interface OnFinishListener
{
	void onFinish();
}
