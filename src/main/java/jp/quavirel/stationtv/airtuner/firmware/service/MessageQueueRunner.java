/*
 * Drains AirTunerService.pendingMessages first-in first-out on its own thread, dispatching one
 * message at a time until stopRequested is set.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.os.Message;

class MessageQueueRunner implements Runnable 
{
	final AirTunerService service;
	
	MessageQueueRunner(AirTunerService s)
	{
		service = s;
	}

	@Override
	public void run() 
	{
		while (!service.stopRequested) 
		{
			if (service.pendingMessages.size() == 0)
			{
				try 
				{
					// While the queue is empty, the thread sleeps 1 ms and polls again.
					Thread.sleep(1);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				continue;
			}
			// Check for pending messages
			Message msg = null;
			synchronized (service.pendingMessages)
			{
				// The size is checked again under the lock, because onDestroy may clear the list
				// between the two checks.
				if (service.pendingMessages.size() == 0)
					continue;
				// Copy message 
				try
				{
					msg = new Message();
					// The head is copied and removed under the lock, and dispatch runs after the
					// lock is released.
					msg.copyFrom((Message)service.pendingMessages.get(0));
					service.pendingMessages.remove(0);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					msg = null;
				}
			}
			if (msg != null) 
				service.dispatchMessage(msg);
		}
	}
	
}
