/*
 * Deletes each given object through the owner, forwards each per-object reply to replyTo, then
 * removes the successfully deleted rows from reccontent in one statement. Message 9015 is sent
 * last to mark completion. Update notifications are paused while the loop runs.
 */
package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定したオブジェクトを削除するスレッド
 */
class DeleteObjectsThread extends Thread {
	/** RecordContentManager インスタンス */
	final RecordContentManager owner;
	
	/** 削除対象オブジェクト */
	private String[] objectIds = null;
	
	/** 返信先 Messenger */
	private Messenger replyTo = null;
	
	/** 中断フラグ */
	private boolean cancelled = false;
	
	// コンストラクタ
	public DeleteObjectsThread(RecordContentManager owner, String[] objectIds, Messenger replyTo) {
		super();
		this.owner = owner;
		this.objectIds = objectIds;
		this.replyTo = replyTo;
	}
	
	/**
	 * 途中でキャンセルする時に呼ぶ
	 */
	public void cancel() {
		cancelled = true;
	}
	
	/**
	 * 実行
	 */
	public void run() {
		// 通知停止
		owner.controlInterface.pauseNotifyUpdate(1);
		
		Message res1 = Message.obtain(null, 9015);
		
		List<String> sucessedObjectIds = new ArrayList<String>();
		
		// 成功失敗にかかわらず全部削除する
		for (String objectId: objectIds) {
			// cancel only sets a flag, which is checked before each object, so a deletion already
			// in progress still finishes. After a cancel, the database cleanup and the 9015
			// message still run for the objects deleted so far.
			if (cancelled) {
				break;
			}
			
			Message res2 = owner.deleteRecordContent(objectId);
			// An arg1 of 0 in the reply counts as success. Only those ids are later removed from
			// the database.
			if (res2.arg1 == 0) {
				sucessedObjectIds.add(objectId);
			}
			
			try {
				replyTo.send(res2);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// 通知再開
		owner.controlInterface.resumeNotifyUpdate(1);
		
		// 削除に成功したレコードを DB から削除
		if (sucessedObjectIds.size() > 0) {
			// WHERE 句を生成
			String condition = "";
			// One placeholder is added per success. For 3 successes the clause is "objectId = ? OR
			// objectId = ? OR objectId = ?", and the ids bind in list order.
			for (int i = 0; i < sucessedObjectIds.size(); i++) {
				if (condition.length() > 0) {
					condition += " OR ";
				}
				condition += "objectId = ?";
			}
			// DB 削除
			DbOperations.deleteRows(owner.context, "reccontent", condition, sucessedObjectIds);
		}
		
		try {
			replyTo.send(res1);
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
