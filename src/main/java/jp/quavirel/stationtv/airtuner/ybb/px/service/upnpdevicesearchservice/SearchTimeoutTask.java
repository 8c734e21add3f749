/*
 * Waits about searchTimeout seconds on its own thread. If no newer search has started meanwhile,
 * it stops the native search, clears the shared searching flag and sends a 1101 Message to the
 * stored reply Messenger.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

import android.os.Message;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 別スレッドで一定時間後停止処理を実現するクラス<br>
 * 	検索開始時に本クラスのインスタンスを生成し、別スレッド処理をしている<br>
 */
class SearchTimeoutTask implements Runnable {

	// メンバ変数
	final ServiceHandler handler;
	private static final AtomicInteger latestId = new AtomicInteger();
	private final int id;

	// コンストラクタ
	SearchTimeoutTask(ServiceHandler handler){
		this.handler = handler;
		// Each new task raises latestId, so only the newest task passes the id check in run.
		this.id = latestId.incrementAndGet();
	}

	// 一定時間後にUPnP検索を中断する
	@Override
	public void run() {
		// Sleeps in 100 ms steps, so searchTimeout 5 gives 50 steps, about 5 s, and 0 ends at
		// once; an interrupt only cuts one step short.
		int sleepCount = handler.service.searchTimeout * 10;
		for(int i=0; i < sleepCount; i++){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(id != latestId.get()){
			// A newer search has started; its own task handles the timeout.
			return;
		}
		if(handler.service.searching == true){
			LibUpnpWapper.getInstance().finish();
		}
		handler.service.searching = false;
		if(handler.service.replyMessenger != null){
			Message m = Message.obtain(null, 1101);
			try {
				handler.service.replyMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}// run()

}
