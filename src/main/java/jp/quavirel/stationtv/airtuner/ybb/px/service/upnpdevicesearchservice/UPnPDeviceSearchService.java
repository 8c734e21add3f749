/*
 * A bound service whose Messenger passes requests to a ServiceHandler. A second Handler, built
 * with the service object, receives device callbacks from LibUpnpWapper and adds entries to or
 * removes them from deviceList. Package-private fields hold the search state that ServiceHandler
 * and SearchTimeoutTask read and write.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

/**
 * デバイス検索要求を受け付けるサービス。
 * Messengerを使用したIPC通信でAPI呼び出しを受け付ける。
 *
 */
public class UPnPDeviceSearchService extends Service implements Handler.Callback{

	// サービスのエントリーポイント用Messenger。他プロセスからの呼び出し(APIコール)を受け付ける。
	private Messenger messenger;
	
	// サービスのエントリーポイント用Handler。他プロセスからの呼び出しを検知する。
	private Handler messageHandler;
	
	// libupnpのコールバックを受け付けるHandler。
	final Handler handler = new Handler(this);

	// 本サービスが保持する検索結果のリスト。 
	UpnpDeviceListResult deviceList = new UpnpDeviceListResult();
	
	// 検索をまだ開始していない場合はtrue。検索開始時にfalseになる。
	boolean idle = true;
	
	// 本サービスが保持する検索処理の実行状態。
	boolean searching = false;
	
	// 検索開始要求の返信先Messenger。
	Messenger replyMessenger = null;
	
	// 本サービスが使用する検索開始要求で指定された検索タイムアウト値。
	int searchTimeout = 0;

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 1){
			UpnpDeviceInfo deviceInfo = (UpnpDeviceInfo)msg.obj;
			// arg1が1の場合はリストから削除し、それ以外は追加する。
			if(msg.arg1 == 1){
				deviceList.removeDevice(deviceInfo);
			}
			else {
				deviceList.addDevice(deviceInfo);
			}
		}
		// Returns false for every message, so Handler's own handleMessage still runs after this
		// callback.
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// 呼び出し元にサービスのエントリーポイント用Messengerを返す。
		return messenger.getBinder();
	}

	// サービス生成時のコールバック
	@Override
	public void onCreate() {
		super.onCreate();
		messageHandler = new ServiceHandler(this);
		// messenger is created only here, so onBind relies on onCreate having run first.
		messenger = new Messenger(messageHandler);
	}
	
	// サービス破棄時のコールバック
	@Override
	public void onDestroy() {	
		if(searching){
			LibUpnpWapper.getInstance().finish();
			searching = false;
		}
		super.onDestroy();
	}
}
