/*
 * Relays a connection-state event to every client Messenger of every session as message 1020,
 * copying the event's arg1; AirTunerService gives this handler to its display and HDMI monitors.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ClientNotifyHandler extends Handler
{
	final AirTunerService service;
	
	ClientNotifyHandler(AirTunerService s)
	{
		super();
		service = s;
	}
	/*
	 * Forward the monitored state to all clients of every session
	 */
	@Override
	public void handleMessage(Message msg)
	{
		Message notifyMsg = Message.obtain(null, 1020);
		notifyMsg.arg1 = msg.arg1;
		// A non-zero state first stops each session's preview through stopPreviewAndFinish(null),
		// before that session's clients are told.
		boolean clear = (msg.arg1 == 0x00) ? false : true;
		Iterator sessionIterator = service.deviceSessions.entrySet().iterator();
		while(sessionIterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) sessionIterator.next();
			ClientSession cs = (ClientSession)entry.getValue();
			if (clear)
				cs.getRecorder().stopPreviewAndFinish(null);
			List clientList = cs.getChannels();
			for (int i = 0; i < clientList.size(); i++)
			{
				Messenger clientMsgr = (Messenger)clientList.get(i);
				try 
				{
					// Each client gets its own copy, since a single Message instance cannot be
					// sent twice.
					clientMsgr.send(Message.obtain(notifyMsg));
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

}
