/*
 * Links the playback seek bar to streaming. Each progress change updates the shown time, a user
 * drag is kept above a minimum position, and releasing the thumb restarts streaming at the chosen
 * point.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.SeekBar;

import jp.quavirel.stationtv.common.CommandSender;

class SeekBarChangeListener
  implements SeekBar.OnSeekBarChangeListener
{
  final ATScreenPlayControllerKeyView controllerView;
  
  SeekBarChangeListener(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView)
  {
    this.controllerView = paramATScreenPlayControllerKeyView;
  }
  
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // Runs for both user and programmatic changes, so the displayed time follows playback too.
    this.controllerView.setRealTime(paramInt);
    if (paramBoolean)
    {
      long l = this.controllerView.seekBar.progressToMillis(paramInt);
      // The minimum is 3000 ms, or 10000 ms when seekMarginFlag is nonzero. Dragging to 2000 ms
      // with the flag clear snaps progress back to the 3000 ms position.
      long minimum = 3000L;
      if (ATScreenPlayControllerKeyView.seekMarginFlag != 0L) {
        minimum = 10000L;
      }
      // A user seek may not go below the minimum position
      if (l < minimum) {
        // This setProgress calls onProgressChanged again with fromUser false, which updates the
        // time but skips the minimum check.
        paramSeekBar.setProgress((int)this.controllerView.seekBar.millisToProgress(minimum));
      }
      this.controllerView.scheduleHideTimer();
    }
  }
  
  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    // followProgress stays false during a drag and is set back to true on release.
    this.controllerView.followProgress = false;
  }
  
  public void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    this.controllerView.followProgress = true;
    DisplayModeState.setMode(66);
    String str = PlaybackInfoHolder.getTitle();
    int i = PlaybackInfoHolder.getChannelIndex();
    if (str != null) {
      // The progress times 1000 is passed as the start position; when there is no title, no
      // streaming request is sent.
      CommandSender.startStreaming(null, 1, str, i, paramSeekBar.getProgress() * 1000, false);
    }
    this.controllerView.scheduleHideTimer();
    this.controllerView.updateControls();
  }
}
