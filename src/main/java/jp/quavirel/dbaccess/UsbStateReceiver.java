/*
 * Handles USB attach and detach broadcasts for the monitor by rescanning for audio devices,
 * storing the result and sending the handler a message with what 0 and arg1 1 or 0.
 */
package jp.quavirel.dbaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Message;

class UsbStateReceiver extends BroadcastReceiver {
		final UsbAudioMonitor monitor;
		
		UsbStateReceiver( UsbAudioMonitor monitor ){
			this.monitor = monitor;
		}
		
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if( UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action) ||
            	UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)  ){

            	// Every attach or detach sends a message, even when the audio state did not
            	// change, unlike the polling path.
            	monitor.usbAudioConnected = monitor.hasUsbAudioDevice( monitor.context );
            	
            	if( monitor.handler != null ){
                    Message msg = Message.obtain( null, 0 );
                    msg.arg1 = (monitor.usbAudioConnected == true) ? 1 : 0;
                    monitor.handler.sendMessage(msg);
            	}
            }
        }
}
