package jp.quavirel.stationtv.airtuner.app;

import android.os.CountDownTimer;

/**
 * Countdown that only acts on finish; ticks are ignored.
 */
class CountDownTask
  extends CountDownTimer
{
  final ATScreenPlayControllerKeyView controllerView;
  
  CountDownTask(ATScreenPlayControllerKeyView paramATScreenPlayControllerKeyView, long paramLong1, long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.controllerView = paramATScreenPlayControllerKeyView;
  }
  
  public void onFinish()
  {
    // The time display is updated only in mode 0, but the auto-hide timer restarts in every mode.
    if (this.controllerView.mode == 0) {
      this.controllerView.updateTimeDisplay();
    }
    this.controllerView.autoHideTimer.start();
  }
  
  public void onTick(long paramLong) {}
}
