/*
 * Bridges a native UPnP library to Java. init passes the four bytes of an IPv4 address to native
 * setup, startSearch records a Handler and starts an asynchronous native search, and finish stops
 * it. Native code reports each device through callBackGetLiveStreamingInfo, which packs the
 * strings into an UpnpDeviceInfo and posts it to that Handler as a what=1 Message.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

import android.os.Handler;
import android.os.Message;

public class LibUpnpWapper {

	static {
		// Runs once when the class is initialized, so the library is loaded before any native
		// method below is called.
		System.loadLibrary("stationtv_at_px_upnp");
	}

	static LibUpnpWapper instance = null;

	Handler handler = null;

	private LibUpnpWapper() {
	}

	public static LibUpnpWapper getInstance() {
		if (instance == null) { // シングルトンのインスタンスを生成
			instance = new LibUpnpWapper();
		}
		return instance;
	}


	public synchronized int init(byte addr0, byte addr1, byte addr2, byte addr3) {
		return UpnpInitJNI(addr0, addr1, addr2, addr3);
	}
	
	public synchronized int startSearch(Handler handler) {
		// Stored before the native search starts, so callbacks arriving during the search already
		// find a target; callbacks that arrive while it is null are dropped.
		this.handler = handler;
		return StartSearchAsyncJNI();
	}
	
	public synchronized void finish() {

		UpnpFinishJNI();
	}



	/**
	 * ネイティブ側から呼ばれるコールバック。
	 * 検出したデバイスの情報をまとめ、検索開始時に渡されたHandlerへ通知する。
	 * @param actionkey
	 *            通知の種類。Messageのarg1として渡す。
	 */
	void callBackGetLiveStreamingInfo(String deviceId,
			String usn, String deviceName,
			String manufacturer, String url, String descriptionUrl,
			String serviceType, String uuid, String modelName,
			int actionkey) {
		UpnpDeviceInfo device = new UpnpDeviceInfo();
		device.deviceId = deviceId;
		device.usn = usn;
		device.deviceName = deviceName;
		device.manufacturer = manufacturer;
		device.url = url;
		device.descriptionUrl = descriptionUrl;
		device.serviceType = serviceType;
		device.uuid = uuid;
		device.modelName = modelName;
	
		if(handler != null){
			Message msg = new Message();
			msg.what = 1;
			msg.arg1=actionkey; 
			msg.obj = device;
			handler.sendMessage(msg);
		}
		
	}
	
	
	native int UpnpInitJNI(byte addr0, byte addr1, byte addr2, byte addr3);
	native int StartSearchAsyncJNI();
	native void UpnpFinishJNI();
}
