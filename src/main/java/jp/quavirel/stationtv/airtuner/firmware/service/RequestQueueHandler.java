/*
 * Queues every incoming request on service.pendingMessages, and some request codes first cancel or
 * clear earlier pending work. Everything runs under the pendingMessages lock. A 1002 clears the
 * pending work of that device's session. A 2005 or 10005 cancels queued 2005 and 10005 entries,
 * and a 13024 cancels queued 13018 entries. Each cancelled entry is answered through the new
 * request's replyTo.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class RequestQueueHandler extends Handler
{
	final AirTunerService	service;

	RequestQueueHandler(AirTunerService _srv)
	{
		super();
		service = _srv;
	}

	@Override
	public void handleMessage(Message msg)
	{
		ListIterator<Message> i;
		Message message;

		synchronized( service.pendingMessages )
		{
			// DeviceIdを取得
			int dev_id = msg.what & 0xF0000000;
			// Example: what 0x100003EA gives dev_id 1 and msg_id 1002. The unsigned shift keeps a
			// set top bit from making dev_id negative.
			dev_id = dev_id >>> 28;
			int msg_id = msg.what & 0x0FFFFFFF;

			switch (msg_id)
			{
			case 1002:
				if( service.deviceSessions.containsKey( dev_id ))
				{
					ClientSession session;
					session = service.deviceSessions.get( dev_id );
					if( session != null )
					{
						session.getMessageProcessor().clearPending();
					}
				}
				break;

			case 2005:
			case 10005:
				// Walks the queue from newest to oldest, removing entries through the iterator.
				// Queued what values are compared without masking.
				for( i = service.pendingMessages.listIterator( service.pendingMessages.size() );
						i.hasPrevious(); )
				{
					switch( i.previous().what )
					{
					// 保留中の要求をキャンセル
					case 10005:
					{
						try
						{
							msg.replyTo.send( Message.obtain( null,
									10005, 0, 0 ));
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						i.remove();
						break;
					}
					case 2005:
					{
						Message m;
						Message notify;
						List<Messenger> clients;
						// チャンネル選択とチャンネル選択完了通知をキャンセル
						m = Message.obtain( null, 2005 );
						m.arg1 = 0;
						notify = Message.obtain( null, 2006 );
						notify.getData().putString( "String", "" );

						// A device without a session has no clients to notify.
						clients = service.deviceSessions.containsKey( dev_id )
								? service.deviceSessions.get( dev_id ).getChannels() : new ArrayList<Messenger>();
						for( Messenger messenger : clients )
						{
							try
							{
								messenger.send(Message.obtain(notify));
							}
							catch (RemoteException e)
							{
								e.printStackTrace();
							}
						}
						try
						{
							msg.replyTo.send( m );
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						i.remove();
						break;
					}
					default:
						break;
					} // switch( i.previous() )
				}
				break;
			case 13024:
				for( i = service.pendingMessages.listIterator( service.pendingMessages.size() );
					i.hasPrevious(); )
				{
					switch( i.previous().what )
					{
					case 13018:
					{
						message = Message.obtain( null,	13018 );
						message.arg1 = 0;

						try
						{
							msg.replyTo.send(message);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						i.remove();
						break;
					}
					default:
						break;
					} // switch( i.previous() )
				}
				break;
			}

			// This switch has only a default branch, so every message is copied and queued,
			// cancelling ones included. The copy is needed because the Looper recycles msg once
			// handleMessage returns.
			switch (msg.what)
			{
			default:
			{
				// リクエストキューに登録
				message = new Message();
				message.copyFrom(msg);
				service.pendingMessages.add(message);
				break;
			}
			}
		}
		return;
	}
}
