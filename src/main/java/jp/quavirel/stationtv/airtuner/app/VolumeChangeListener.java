/*
 * Single-method callback notified when the volume changes.
 */
package jp.quavirel.stationtv.airtuner.app;

public abstract interface VolumeChangeListener
{
  public abstract void onVolumeChanged();
}
