/*
 * Sends a 1029 state message carrying the incoming arg1 to every client of every device session.
 * When arg1 is nonzero, each session's recorder first gets stopPreviewAndFinish(null), before that
 * session's clients are told.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ServiceStateHandler extends Handler
{
	final AirTunerService	service;

	ServiceStateHandler(AirTunerService _srv)
	{
		super();
		service = _srv;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Message message;
		Map.Entry<Integer, ClientSession> entry;
		ClientSession session;
		List<Messenger> clients;
		boolean is_started = false;

		message = Message.obtain(null, 1029);
		message.arg1 = msg.arg1;
		if (msg.arg1 != 0) {
			is_started = true;
		}
		for (Iterator<Map.Entry<Integer, ClientSession>> i = service.deviceSessions.entrySet().iterator(); i.hasNext();) {
			entry = i.next();
			session = entry.getValue();
			if (is_started) {
				session.getRecorder().stopPreviewAndFinish(null);
			}
			clients = session.getChannels();
			for (Iterator<Messenger> j = clients.iterator(); j.hasNext();)
			{
				try {
					// Each client gets its own copy of the message. A failed send is logged and
					// the remaining clients are still notified.
					j.next().send(Message.obtain(message));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}
}
