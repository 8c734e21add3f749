/*
 * Dispatches IPC requests arriving through the service's Messenger. 1000 returns the device list,
 * 1001 starts a native search with an address and a timeout taken from arg1 and arg2, and 1002
 * stops the search. The service's searching, idle, deviceList, searchTimeout and replyMessenger
 * fields are shared with SearchTimeoutTask, which runs on its own thread.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

/**
 * 他プロセスからのAPIコールを受け付けるハンドラ<br>
 */
class ServiceHandler extends Handler {

	// メンバ変数
	final UPnPDeviceSearchService service;

	// コンストラクタ
	ServiceHandler(UPnPDeviceSearchService service){
		super();
		this.service = service;
	}

	// "UPnP検索開始API"、"UPnP検索結果取得API"、"UPnP検索中断API"の呼び出しを受け付け、処理を実行する
	@Override
	public void handleMessage(Message msg) {
		Message replyMessage;
		switch (msg.what) {
		case 1000:
			//検索結果リスト取得
			replyMessage = Message.obtain(null, 1100);
			Bundle resultData = new Bundle();
			resultData.putParcelable("GET_DEVICE_LIST", this.service.deviceList);
			replyMessage.setData(resultData);
			replyMessage.arg1 = 0;
			// 検索未実行の場合
			if(this.service.idle == true){
				// arg1 in the 1100 reply is 2 before any search has ever started, and 0 otherwise.
				replyMessage.arg1 = 2;
			}
			try {
				msg.replyTo.send(replyMessage);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case 1001:
			//検索開始
			replyMessage = Message.obtain(null, 1101);
			replyMessage.arg1 = 0;
			if(this.service.searching == false){
				// 要求された検索処理を実行可能。
				this.service.deviceList = new UpnpDeviceListResult();

				// arg1のIPアドレスをバイト列に分解する
				byte[] addr = new byte[4];
				// arg1 holds the address low byte first: 0x0100A8C0 gives addr[0]=0xC0,
				// addr[1]=0xA8, addr[2]=0x00 and addr[3]=0x01, that is 192.168.0.1.
				addr[3] = (byte)((msg.arg1 >> 24) & 0xff);
				addr[2] = (byte)((msg.arg1 >> 16) & 0xff);
				addr[1] = (byte)((msg.arg1 >> 8) & 0xff);
				addr[0] = (byte)(msg.arg1 & 0xff);
				this.service.searchTimeout = msg.arg2;

				LibUpnpWapper.getInstance().init(addr[0], addr[1], addr[2], addr[3]);
				LibUpnpWapper.getInstance().startSearch(this.service.handler);
				this.service.searching = true;
				this.service.idle = false;
				// 検索中。

				// 別スレッドで一定時間後停止処理
				Thread t = new Thread(new SearchTimeoutTask(this));
				t.start();
			}
			else {
				// 検索中のため実行不可
				replyMessage.arg1 = 1;
			}
			// 返信先Messengerを記憶。
			if(replyMessage.arg1 == 0)
				this.service.replyMessenger = msg.replyTo;
			// Only the busy case (arg1 1) is answered at once; a started search is answered later
			// with 1101, sent by SearchTimeoutTask to replyMessenger.
			try {
				if(replyMessage.arg1 != 0)
					msg.replyTo.send(replyMessage);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			break;
		// Sends no reply; the running timeout task still fires later and sends 1101.
		case 1002:
			//検索中断
			if(this.service.searching == true)
				LibUpnpWapper.getInstance().finish();
			this.service.searching = false;
			break;

		default:
			super.handleMessage(msg);
		}
	}
}
