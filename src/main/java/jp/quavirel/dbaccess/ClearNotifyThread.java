package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

/**
 * 録画コンテンツを消去して登録先に通知するスレッド
 */
class ClearNotifyThread extends Thread {
	/** RecordContentManager インスタンス */
	final RecordContentManager owner;
	
	/** 対象オブジェクト */
	private String target = null;
	
	// コンストラクタ
	public ClearNotifyThread(RecordContentManager owner, String target) {
		super();
		this.owner = owner;
		this.target = target;
	}
	
	public void run() {
		// enabled is set back to true only after the clear has finished.
		owner.syncRecordContents(target);
		
		owner.enabled = true;
		
		// Activity に通知
		Message msg = Message.obtain(null, 9008);
		// Every client in turn gets its own copy of the message.
		for (Messenger cr: (List<Messenger>) owner.serviceRegistry.getChannels()) {
			try {
				cr.send(Message.obtain(msg));
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
