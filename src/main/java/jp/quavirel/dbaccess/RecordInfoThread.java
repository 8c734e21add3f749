/*
 * On a background thread, applies handleRecordProtection to each RecordContentInfo in order and
 * sends each reply to replyTo. After the loop, even if it was cancelled, the thread asks the owner
 * for a storage rescan when at least one item succeeded. It then sends a 13013 message to every
 * dlnaClient channel, with the success count in arg1. Finally it sends 13015 to replyTo.
 */
package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;

/**
 * run casts each list element, so every element must be a RecordContentInfo.
 */
class RecordInfoThread extends Thread {
	
	/** 親インスタンス(LocalContentsHandler) */
	final LocalContentsHandler owner;
	
	/** キャンセルフラグ */
	private boolean cancelled = false;
	
	/** 問い合わせ対象リスト */
	private List records;
	
	/** 通知先 */
	private Messenger replyTo;
	
	/**
	 * コンストラクタ
	 */
	public RecordInfoThread(LocalContentsHandler owner, List lst, Messenger replyTo) {
		super();
		
		this.owner = owner;
		this.records = lst;
		this.replyTo = replyTo;
	}
	
	/**
	 * <p>キャンセルを指定する(確実でない)
	 */
	public void cancel() {
		cancelled = true;
	}
	
	@Override
	public void run() {
			// 複数更新終了を通知
			Message msg = Message.obtain(null, 13015);
			
			// 成功したものを集める
			List succeded = new ArrayList();
			
			for (Object each : records) {
				if (cancelled) {
					break;
				}
				Message msgGotten = owner.handleRecordProtection((RecordContentInfo)each);
				// An arg1 of 0 counts as a success. For example, replies with arg1 0, 5 and 0 give
				// a count of 2.
				if (msgGotten.arg1 == 0){
					succeded.add(each);
				}
				// 個別レスポンスを送信
				try {
					replyTo.send(msgGotten);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
			
			if (succeded.size() > 0) {
				// 1つでも成功していれば再スキャンを依頼
				owner.restartScanForStorage();
			}
			
			// 各クライアントへ成功件数を通知
			Message upd = Message.obtain(null, 13013);
			upd.arg1 = succeded.size();
			List<Messenger> all = owner.dlnaClient.getChannels();
			for (Messenger each : all) {
				try {
					each.send(Message.obtain(upd));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
			// 要求元への終了通知
			try {
				replyTo.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
}
