/*
 * Runs on its own thread, asks the owner's control interface for the copy count of every recorded
 * content, and replies to one Messenger. The reply is message 9020, which holds a list of object
 * id and copy count pairs under the key "CopyCountList".
 */
package jp.quavirel.dbaccess;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

import jp.co.quavirel.AirTunerService.Message.CopyCountInfo;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.co.quavirel.AirTunerService.ReturnValue;

/**
 * 録画コンテンツのコピー回数一覧を取得して返信するスレッド
 */
class CopyCountNotifier extends Thread {
	/** RecordContentManager インスタンス */
	final RecordContentManager owner;
	
	/** 送信先 Messenger */
	private Messenger replyTo = null;
	
	// コンストラクタ
	public CopyCountNotifier(RecordContentManager owner, Messenger replyTo) {
		super();
		this.owner = owner;
		this.replyTo = replyTo;
	}
	
	public void run() {
		ArrayList list = null;
		
		ReturnValue ret = owner.controlInterface.getRecContentListOnlyCopyCount();
		// If the result is null, carries a nonzero error or holds a null array, list stays null.
		// The reply is then sent without the "CopyCountList" key, so the receiver has to handle
		// that key being absent. An empty array gives an empty list instead.
		if ((ret != null) && (ret.getError() == 0)) {
			RecContentInfo[] recContentList = (RecContentInfo[]) ret.getObjectArray();
			if (recContentList != null) {
				list = new ArrayList();
				
				for (RecContentInfo recContent: recContentList) {
					CopyCountInfo recContentInfo = new CopyCountInfo();
					recContentInfo.setObejctId(recContent.getId());
					recContentInfo.setCopyCount(recContent.getCopyCount());
					
					list.add(recContentInfo);
				}
			}
		}
		
		Message msg = Message.obtain(null, 9020);
		if (list != null) {
			msg.getData().putParcelableArrayList("CopyCountList", list);
		}
		try {
			replyTo.send(msg);
		}
		catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
