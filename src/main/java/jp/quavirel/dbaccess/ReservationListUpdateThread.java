package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;

/**
 * Resyncs the reservation table off the caller's thread, then notifies listeners.
 */
class ReservationListUpdateThread extends Thread {
	final ReservationController owner;
	private String udn;

	public ReservationListUpdateThread(ReservationController owner, String udn) {
		super();
		this.owner = owner;
		this.udn = udn;
	}

	@Override
	public void run() {
		this.owner.syncReservationList(this.udn);
		// Every listener gets its own copy of the message; notification happens only after the
		// sync returns.
		Message msg = Message.obtain(null, 8004);
		// notify every registered messenger that the list was updated
		Iterator<Messenger> it = owner.settings.getChannels().iterator();
		while (it.hasNext()) {
			Messenger onMessage = it.next();
			try {
				onMessage.send(Message.obtain(msg));
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}
}
