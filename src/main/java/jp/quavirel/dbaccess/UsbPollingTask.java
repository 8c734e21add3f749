/*
 * Runs on the monitor's polling thread and rechecks for USB audio each interval until
 * stopRequested is set. It sends the handler a message with what 0 and arg1 1 or 0 only when the
 * result differs from the stored state.
 */
package jp.quavirel.dbaccess;

import android.os.Message;

class UsbPollingTask implements Runnable  {
	final UsbAudioMonitor monitor;
	
	UsbPollingTask( UsbAudioMonitor monitor ){
		this.monitor = monitor;
	}

	@Override
	public void run() {
		while( monitor.stopRequested != true ){
			boolean usbConnected = monitor.hasUsbAudioDevice( monitor.context );

			if( monitor.handler != null && monitor.usbAudioConnected != usbConnected ){
				monitor.usbAudioConnected = usbConnected;
				Message msg = Message.obtain(null, 0 );
				msg.arg1 = (monitor.usbAudioConnected == true) ? 1 : 0;
				monitor.handler.sendMessage(msg);
			}
			
			try {
				Thread.sleep( UsbAudioMonitor.pollIntervalMs );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
