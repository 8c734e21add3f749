/*
 * Progress callback in which the maximum comes first, then the current value.
 */
package jp.co.quavirel.AirTunerService;

public interface ProgressListener
{
	void onProgress(int max, int progress);
}
