/*
 * Registers a list of reservations one at a time on a background thread. Each per-item reply is
 * forwarded to the caller's messenger, then one what-8010 summary follows. Update notifications
 * are paused for the loop and resumed after it. cancel() stops the loop before the next item.
 */
package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

import jp.co.quavirel.AirTunerService.Message.ReservationInfo;

class BatchReservationThread extends Thread {
	private List reservations;
	private Messenger replyTo;
	private boolean cancelled = false;
	final ReservationController owner;

	public BatchReservationThread(ReservationController owner, List reservations, Messenger replyTo
			) {
		super();
		this.owner = owner;
		this.reservations = reservations;
		this.replyTo = replyTo;
	}

	public void cancel() {
		this.cancelled = true;
	}

	@Override
	public void run() {
		// pause service update
		owner.control.pauseNotifyUpdate(0);
		// arg1 counts successes and arg2 failures. For example, 5 items with 2 nonzero-arg1
		// replies give arg1 3 and arg2 2.
		Message result = Message.obtain(null, 8010);
		int total = 0;
		int errorCount = 0;
		for (Object oReservation : reservations) {
			if (cancelled)
				break;
			ReservationInfo reservation = (ReservationInfo) oReservation;
			// perform registration
			Message r = owner.registerReservation(reservation);
			total++;
			if (r.arg1 != 0)
				errorCount++;
			try {
				replyTo.send(r);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// resume service update
		owner.control.resumeNotifyUpdate(0);
		result.arg1 = total - errorCount;
		result.arg2 = errorCount;
		try {
			replyTo.send(result);
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}

	}
}
