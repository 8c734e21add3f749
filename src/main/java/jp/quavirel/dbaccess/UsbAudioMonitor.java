/*
 * Decides whether USB audio is present and tells a handler when that changes. On API 17 and above
 * it relies on attach and detach broadcasts handled by UsbStateReceiver. Below that it starts a
 * UsbPollingTask thread that rechecks every pollIntervalMs. Both paths share the package-visible
 * context, handler, usbAudioConnected and stopRequested fields, and stopMonitoring undoes
 * whichever path the constructor set up.
 */
package jp.quavirel.dbaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class UsbAudioMonitor {
	final Context context;
	
	final Handler handler;
	
	/**
	 * Last known state, written by the receiver or the polling thread and reset to false by
	 * stopMonitoring.
	 */
	boolean usbAudioConnected = false;

	private Thread pollingThread = null;
	static int pollIntervalMs = 1000;	// let UsbPollingTask to poll periodically
	
	boolean stopRequested = false;	// request to stop polling thread

	private final BroadcastReceiver	usbReceiver;
	
	
	public UsbAudioMonitor( Context ctx, Handler h  ) {
		// Created before context is assigned; the receiver only keeps a reference to this monitor.
		usbReceiver = new UsbStateReceiver( this );

		this.context = ctx;
		this.handler  = h;

		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1  ){
			context.registerReceiver(usbReceiver, filter);
		}
		else{
			// no USB broadcasts used before API 17, so poll instead
			pollingThread = new Thread( new UsbPollingTask(this) );
			pollingThread.start();
		}
	}

	/**
	 * Checks the sysfs switch first, then scans attached devices. A device counts if its class is
	 * audio, or if it is per-interface and any of its interfaces has the audio class.
	 */
	final boolean hasUsbAudioDevice( Context context ){
		boolean ret = false;
		
		// free box detection
		ret = isUsbAudioSwitchOn();
		if( ret != true ){
			// phone detection
			UsbManager manager = (UsbManager) (context.getSystemService( context.USB_SERVICE ));
			if( manager != null ){
				HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
				
				for (UsbDevice device : deviceList.values()) {
					if (device instanceof UsbDevice) {
						UsbDevice usbDevice = (UsbDevice) device;
						
						if( usbDevice.getDeviceClass() == UsbConstants.USB_CLASS_AUDIO){
		        			// device class is audio, so it's USB audio of a tablet/phone.
							ret = true;
		        			break;
						}
		    			else if( usbDevice.getDeviceClass() == UsbConstants.USB_CLASS_PER_INTERFACE ) {
							for( int i=0;i<usbDevice.getInterfaceCount();i++){		 
								UsbInterface iface = usbDevice.getInterface(i);
					            if (iface != null && iface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
					            	ret = true;
					        		// This break leaves only the interface loop; the outer device
					        		// loop keeps going, but ret stays true.
					        		break;
					            }
							}
		    			}
					}
				}
			}
		}
		
		return ret;
	}
	
	public void stopMonitoring(){
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1  ){
			// Uses the same API check as the constructor, so the mechanism set up there is the one
			// undone.
			context.unregisterReceiver(usbReceiver);
		}
		else{
			if( pollingThread != null ){
				stopRequested = true;
				try {
					// Waits for the loop to see stopRequested, which can take up to one poll
					// interval of sleep.
					pollingThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				pollingThread = null;
			}
		}
		
		usbAudioConnected = false;
	}
	
	public boolean isUsbAudioConnected(){
		// Rescans every time instead of returning the cached usbAudioConnected.
		return hasUsbAudioDevice( context );
	}
	public boolean isUsbAudioSwitchOn(){
		boolean isOn = false;
		File afile = new File("/sys/class/switch/usb_audio/state");
		if (afile.exists()) {
			FileReader reader = null;
			char[] buffer = new char[1024];
			int size;
			int data;
			try {
				reader = new FileReader("/sys/class/switch/usb_audio/state");
				size = reader.read(buffer, 0, 1024);
				// Reads at most 1024 chars and parses the trimmed text as an integer. An empty
				// file or text that does not parse lands in the generic catch and counts as off.
				data = Integer.valueOf(new String(buffer, 0, size).trim());
			} catch(FileNotFoundException e) {
				data = 0;
			} catch(Exception e) {
				e.printStackTrace();
				data = 0;
			} finally {
				if (reader!=null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Only the value 1 counts as on; 0 or 2, for example, leave isOn false.
			if (data != 0 && data == 1) {
				isOn = true;
			}
		}
		return isOn;
	}
}
