/*
 * Keeps one process-wide link between the app and a bound service built on Android Messengers.
 * bind wraps a MessageHandler in a WeakHandler as the app's own messenger and binds the service;
 * MessengerConnection then stores the service's messenger in serviceMessenger and clears it on
 * disconnect. Each send method builds a Message from a code, two ints and an object plus one
 * bundle shape; those that target the service send nothing and return false until both messengers
 * exist, and set replyTo so answers reach the caller's messenger or the own handler. sendWithMap
 * posts locally instead. setContext must come before bind.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceMessenger {

	/**
	 * Created eagerly; getInstance recreates it only if the field is null.
	 */
	private static ServiceMessenger instance = new ServiceMessenger();
	/**
	 * Set by setContext and kept until clearContext; bind and both unbind methods use it.
	 */
	private Context context;
	/**
	 * Replaced on every bind; it is the default destination of sendWithMap and the default
	 * replyTo.
	 */
	private Messenger selfMessenger;
	/**
	 * Package-visible so MessengerConnection can set it on connect and null it on disconnect;
	 * every service send checks it first.
	 */
	Messenger serviceMessenger;
	
	/**
	 * Holds only connections whose bindService call returned true, oldest first.
	 */
	private List boundConnections = new LinkedList();

	public static ServiceMessenger getInstance() {
		if( instance == null ) {
			instance = new ServiceMessenger();
		}
		return instance;
	}

	private boolean hasContext() {
		return context != null;
	}

	/**
	 * A second call is ignored while a context is held; call clearContext first to replace it.
	 */
	public void setContext(Context context) {
		if( !hasContext() ) {
			this.context = context;
		}
	}

	/**
	 * The intent uses serviceName as its action and is limited to this app's package. Binding is
	 * asynchronous, so sends to the service return false until onServiceConnected has run; a null
	 * context makes getPackageName throw.
	 */
	public boolean bind(MessageHandler handler, String serviceName) {
		selfMessenger = new Messenger( new WeakHandler(handler) );
		MessengerConnection connection = new MessengerConnection(this);
		Intent intent = new Intent(serviceName).setPackage(context.getPackageName());
		boolean isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if( isBound ) {
			boundConnections.add(connection);
		}
		
		return isBound;
	}

	public void clearContext() {
		context = null;
	}

	/**
	 * Unbinds every stored connection and empties the list; without a context nothing is unbound
	 * and the list is kept.
	 */
	public void unbindAll() {
		if( boundConnections != null && context != null) {
			for(int i=0; i < boundConnections.size(); i++) {
				context.unbindService((ServiceConnection)boundConnections.get(i));
			}
			boundConnections.clear();
		}
	}

	/**
	 * Keeps only the most recent connection: with three stored, indices 0 and 1 are unbound and
	 * index 0 is removed twice, leaving the former third entry. With one or none nothing changes.
	 */
	public void unbindExceptLast() {
		if (boundConnections != null && context != null) {
			if (boundConnections.size() > 1) {
				int temp = boundConnections.size() - 1;
				int i;
				for (i = 0; i < temp; i++) {
					context.unbindService((ServiceConnection) boundConnections.get(i));
				}

				for (i = 0; i < temp; i++) {
					boundConnections.remove(0);
				}
			}
		}
	}

	/**
	 * Delivers locally rather than to the service: to callerMessenger, or to selfMessenger when it
	 * is null, with no replyTo. Each map entry becomes a bundle string, so the map must hold
	 * String keys and values. Returns false only on RemoteException.
	 */
	public boolean sendWithMap(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, Map map){
		Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
		
		if( map != null ) {
			Set<Map.Entry<String, String>> entries = map.entrySet();
			Iterator<Map.Entry<String, String>> iterator = entries.iterator();
			while( iterator.hasNext() ) {
				Map.Entry<String, String> entry = iterator.next();
				msg.getData().putString(entry.getKey(), entry.getValue());
			}
		}
		
		boolean sent = false;
		try {
			if( callerMessenger == null ) {
				selfMessenger.send(msg);
			} else {
				callerMessenger.send(msg);
			}
			sent = true;
		} catch (RemoteException e) {
			
		}
		
		return sent;
	}

	public boolean sendWithTwoStrings(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, String key, String value, String key2, String value2) {
		boolean sent = false;
		if( serviceMessenger != null && selfMessenger != null ) {
			Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
			msg.getData().putString(key, value);
			msg.getData().putString(key2, value2);
			// replyTo falls back to selfMessenger so the service's answer reaches the bound
			// handler when the caller gives no messenger.
			if( callerMessenger == null ) {
				msg.replyTo = selfMessenger;
			} else {
				msg.replyTo = callerMessenger;
			}
			try {
				serviceMessenger.send(msg);
				sent = true;
			} catch (RemoteException e) {
				
			}
		}
		return sent;
	}

	public boolean sendWithString(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, String key, String stringValue){
		boolean sent = false;
		if( serviceMessenger != null && selfMessenger != null ) {
			Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
			msg.getData().putString(key, stringValue);
			if( callerMessenger == null ) {
				msg.replyTo = selfMessenger;
			} else {
				msg.replyTo = callerMessenger;
			}
			
			try {
				serviceMessenger.send(msg);
				sent = true;
			} catch (RemoteException e) {
				
			}
		}
		return sent;
	}

	public boolean sendWithParcelable(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, String key, Parcelable value){
		boolean sent = false;
		if( serviceMessenger != null && selfMessenger != null ) {
			Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
			// A value goes in under key; a key alone is sent as the "String" entry; a null key
			// leaves the bundle empty. Callers use the second form to pass a plain string.
			if( key != null && value != null) {
				msg.getData().putParcelable(key, value);
			} else if( key != null ) {
				// without a value the key itself is sent as the "String" entry
				msg.getData().putString("String", key);
			}
			if( callerMessenger == null ) {
				msg.replyTo = selfMessenger;
			} else {
				msg.replyTo = callerMessenger;
			}
			try {
				serviceMessenger.send(msg);
				sent = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
		}
		
		return sent;
	}

	public boolean sendWithTwoParcelables(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, 
			String key, Parcelable parcelValue, String key2, Parcelable parcelValue2, String key3, String value) {
		boolean sent = false;
		if( serviceMessenger != null && selfMessenger != null ) {

			Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
			// Each of the three entries is added only when both its key and its value are
			// non-null, so any subset may be sent.
			if( key != null && parcelValue != null) {
				msg.getData().putParcelable(key, parcelValue);
			}
			if( key2 != null && parcelValue2 != null) {
				msg.getData().putParcelable(key2, parcelValue2);
			}
			if (key3 != null && value != null) {
				msg.getData().putString(key3, value);
			}
			if( callerMessenger == null ) {
				msg.replyTo = selfMessenger;
			} else {
				msg.replyTo = callerMessenger;
			}
			try {
				serviceMessenger.send(msg);
				sent = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
		}
		
		return sent;
	}

	public boolean sendWithIntExtras(Messenger callerMessenger, int commandValue, int argument1,
			int argument2, Object obj, String key, int intValue, String key2, String stringValue) {
		boolean sent = false;
		if( serviceMessenger != null && selfMessenger != null ) {
			Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
			// The int is put even when its key is null, as sendReservationIdRequest relies on.
			msg.getData().putInt(key, intValue);
			msg.getData().putString(key2, stringValue);
			if( callerMessenger == null ) {
				msg.replyTo = selfMessenger;
			} else {
				msg.replyTo = callerMessenger;
			}
			try {
				serviceMessenger.send(msg);
				sent = true;
			} catch (RemoteException e) {
			
			}
			
		}
		return sent;
	}

	public boolean sendWithArrayList(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, String key, ArrayList list){
		boolean sent = false;
		if( serviceMessenger != null && selfMessenger != null ) {
			Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
			// Elements must be Parcelable for putParcelableArrayList; without a list the key is
			// sent as the "String" entry, as in sendWithParcelable.
			if( key != null && list != null) {
				msg.getData().putParcelableArrayList(key, list);
			} else if( key != null ) {
				// without a list the key itself is sent as the "String" entry
				msg.getData().putString("String", key);
			}
			if( callerMessenger == null ) {
				msg.replyTo = selfMessenger;
			} else {
				msg.replyTo = callerMessenger;
			}
			try {
				serviceMessenger.send(msg);
				sent = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
		}
		return sent;
	}

	public boolean sendWithStringArray(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, String key, ArrayList list){
		boolean sent = false;
		if( serviceMessenger != null && selfMessenger != null ) {
			Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
			// list must be non-null and hold only Strings, because it is copied into a String
			// array.
			msg.getData().putStringArray(key, (String[])list.toArray(new String[list.size()]));
			if( callerMessenger == null ) {
				msg.replyTo = selfMessenger;
			} else {
				msg.replyTo = callerMessenger;
			}
			try {
				serviceMessenger.send(msg);
				sent = true;
			} catch (RemoteException e) {
				
			}
			
		}
		return sent;
	}

    public boolean sendWithBytes(Messenger callerMessenger, int commandValue, int argument1, int argument2, Object obj, String key, byte[] bytes) {
        boolean sent = false;
        if( serviceMessenger != null && selfMessenger != null ) {
            Message msg = Message.obtain(null, commandValue, argument1, argument2, obj);
            // A null byte array is stored as a null entry under key.
            msg.getData().putByteArray(key, bytes);
            if( callerMessenger == null ) {
                msg.replyTo = selfMessenger;
            } else {
                msg.replyTo = callerMessenger;
            }
            try {
                serviceMessenger.send(msg);
                sent = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            
        }
        return sent;
    }

}
