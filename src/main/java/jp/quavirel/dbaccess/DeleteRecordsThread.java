/*
 * Marks each given record as deleted through owner.updateRecordContent and forwards each
 * per-record reply to replyTo. It then updates the state of the successful records in the
 * database, using the device UDN. Next it broadcasts message 9019 to every registered channel,
 * resumes update notifications, and finally sends 9013 to the requester.
 */
package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;

/**
 * 指定したレコードを削除済みにするスレッド
 */
class DeleteRecordsThread extends Thread {
	/** RecordContentManager インスタンス */
	final RecordContentManager owner;
	
	/** 削除対象オブジェクト */
	private List records = null;
	
	/** 返信先 Messenger */
	private Messenger replyTo = null;
	
	/** 中断フラグ */
	private boolean cancelled = false;
	
	// コンストラクタ
	public DeleteRecordsThread(RecordContentManager owner, List records, Messenger replyTo) {
		super();
		this.owner = owner;
		this.records = records;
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
		
		Message res1 = Message.obtain(null, 9013);
		
		List<RecordContentInfo> successedRecords = new ArrayList<RecordContentInfo>();
		
		// 成功失敗にかかわらず全部処理する
		for (RecordContentInfo record: (List<RecordContentInfo>) records) {
			// The flag is checked once before each record, so a cancel skips only the records not
			// yet started. The database update, broadcast and completion message still follow.
			if (cancelled) {
				break;
			}
			
			Message res2 = owner.updateRecordContent(record, false);
			if (res2.arg1 == 0) {
				successedRecords.add(record);
			}
			
			try {
				replyTo.send(res2);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// DB 上の削除済みフラグを更新
		if (successedRecords.size() > 0) {
			// The state update runs only when at least one record succeeded.
			owner.updateRecordState(owner.serviceRegistry.getDevice().GetUDN(), successedRecords);
		}
		
		// Activity に通知
		Message res3 = Message.obtain(null, 9019);
		// arg1 holds the number of successes; for example, 2 of 5 records succeeding gives 2. Each
		// channel gets its own copy made by Message.obtain, because one Message instance cannot be
		// sent twice.
		res3.arg1 = successedRecords.size();
		for (Messenger cr: (List<Messenger>) owner.serviceRegistry.getChannels()) {
			try {
				cr.send(Message.obtain(res3));
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// 通知再開
		owner.controlInterface.resumeNotifyUpdate(1);
		
		// The 9013 reply is sent last, so the requester sees completion only after every
		// per-record reply and the broadcast.
		try {
			replyTo.send(res1);
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
