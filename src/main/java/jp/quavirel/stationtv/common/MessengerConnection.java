/*
 * Tracks the bind state for ServiceMessenger, storing the service's messenger on connect and
 * clearing it on disconnect.
 */
package jp.quavirel.stationtv.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerConnection implements ServiceConnection {
	final ServiceMessenger owner;
	
	MessengerConnection(ServiceMessenger owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		owner.serviceMessenger = new Messenger(service);
		// Posts local command 0 to the app's own handler, announcing that sends to the service can
		// now succeed.
		owner.sendWithMap(null, 0, 0, 0, null, null);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		owner.serviceMessenger = null;
    }
}
