/*
 * A timer task that, when it runs, kills the current process by passing its own pid to
 * android.os.Process.killProcess.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import java.util.TimerTask;

class KillProcessTask extends TimerTask
{
	final AirTunerService	service;

	KillProcessTask(AirTunerService _service)
	{
		super();
		service = _service;
		return;
	}

	@Override
	public void run()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
