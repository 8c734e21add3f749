/*
 * Reports Bluetooth as active only when the device has a default adapter and the registered flag
 * is set; unregisterReceiver clears that flag.
 */
package jp.quavirel.dbaccess;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;

public class BluetoothStateMonitor {
	
	private Context context = null;
	private BroadcastReceiver receiver = null;
	private boolean registered = false;
	
	public void unregisterReceiver()
	{
		// Only a registered receiver is removed, so repeated calls do nothing more.
		if(registered) {
			context.unregisterReceiver(receiver);
		}
		registered = false;
	}
	
	public boolean isBluetoothActive()
	{
		boolean ret = false;
		
		
		if(BluetoothAdapter.getDefaultAdapter() == null) {
			ret = false;
		}
		else
		{
			ret = registered;
		}
		
		return ret;
	}


}
