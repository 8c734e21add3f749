/*
 * Handles only a 1034 message: it may refresh an info file, then tells every client the outcome.
 * When arg1 is 0 it calls InfoFiles.updateFile with the service's download address and the
 * downloader's file name. The reply's arg1 is 0 only if that update returns true. It is -1
 * otherwise, which includes every request whose arg1 was nonzero.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AvailabilityHandler extends Handler
{
	final AirTunerService	service;

	AvailabilityHandler(AirTunerService _srv)
	{
		super();
		service = _srv;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1034)
		{
			Message message;
			boolean is = false;

			if (msg.arg1 == 0)
			{
				is = InfoFiles.updateFile(service.getApplicationContext(),  service.downloadAddress, service.downloader.getFileName());
			}

			message = Message.obtain( null, 1034 );
			if( is )
			{
				message.arg1 = 0;
			}
			else
			{
				message.arg1 = -1;
			}

			Iterator<Map.Entry<Integer, ClientSession>> iterator;
			Map.Entry<Integer, ClientSession> entry;
			ClientSession session;
			List<Messenger> clients;
			Iterator<Messenger> i;

			// Every Messenger of every session in service.deviceSessions gets the result.
			for (iterator = service.deviceSessions.entrySet().iterator(); iterator.hasNext();) {
				entry = iterator.next();
				session = entry.getValue();
				clients = session.getChannels();
				for (i = clients.iterator(); i.hasNext();)
				{
					try {
						// Each client gets its own copy, because one Message instance cannot be
						// delivered more than once. A failed send is logged and the loop goes on.
						i.next().send(Message.obtain(message));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return;
	}
}
