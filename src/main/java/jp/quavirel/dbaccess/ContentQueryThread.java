/*
 * Runs handleDeleteContent for each URL in order and forwards each per-URL reply to replyTo as
 * soon as it arrives. After the loop, whether it finished or was cancelled, it asks the owner to
 * rescan storage. It then sends a final 13004 message to replyTo.
 */
package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * 録画コンテンツ 複数処理用スレッド
 * <p>URLごとの処理結果を通知先へ送る。
 */
class ContentQueryThread extends Thread {
	
	/** 親インスタンス(LocalContentsHandler) */
	final LocalContentsHandler owner;
	
	/** キャンセルフラグ */
	private boolean cancelled = false;
	
	/** 対象URLリスト */
	private String[] paths;
	
	/** 通知先 */
	private Messenger replyTo;
	
	/**
	 * コンストラクタ
	 */
	public ContentQueryThread(LocalContentsHandler owner, String[] paths, Messenger replyTo) {
		super();
		
		this.owner = owner;
		this.paths = paths;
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
			// 処理終了を通知
			Message msg = Message.obtain(null, 13004);
			
			// 成功したURLを集める
			List<String> succeeded = new ArrayList<String>();
			
			for (String each : paths) {
				// A cancel takes effect only before the next URL. The rescan request and the final
				// message are still sent.
				if (cancelled){
					break;
				}
				Message msgGotten = owner.handleDeleteContent(each);
				// A reply whose arg1 is 0 counts as a success.
				if (msgGotten.arg1 == 0) {
					succeeded.add(each);
				}
				try {
					// The reply returned by handleDeleteContent is passed to replyTo as is.
					replyTo.send(msgGotten);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
			// 再スキャンを依頼
			owner.restartScanForStorage();
			
			try {
				replyTo.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
}
