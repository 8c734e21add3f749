/*
 * Forwards messages to a MessageHandler held only weakly, dropping them once it is collected, so
 * the messenger does not keep it alive.
 */
package jp.quavirel.stationtv.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
	
	private WeakReference target = null;

	public WeakHandler(MessageHandler handler) {
		super();
		target = new WeakReference(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if( target.get() != null ) {
			((MessageHandler)target.get()).handleMessage(msg);
		}
	}
	
	
	
}
