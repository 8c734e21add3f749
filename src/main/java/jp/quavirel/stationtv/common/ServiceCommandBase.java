/*
 * Base for service command objects that send messages to a Messenger through CommandSender.
 * Device-info messages are built from getDeviceInfo, which subclasses supply. sendPendingInfo
 * flushes count device-info sends and then resets the counter.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.os.Messenger;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;

public abstract class ServiceCommandBase {
	
	public Context context;
	public static ServiceCommandBase getInstance() {
		return null;
	}

	public void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * Number of device-info sends that sendPendingInfo will make. For example, 2 sends the same
	 * DeviceInfo twice with argument 0 and then resets to 0.
	 */
	public int count=0;
	
	public void sendPendingInfo(Messenger receiver){
		// The DeviceInfo is read once and reused for every pending send.
		DeviceInfo deviceInfo = this.getDeviceInfo();
		for(int i=0;i<count;i++){
			CommandSender.sendDeviceInfoWithArgument(receiver, deviceInfo, 0);
		}
		count=0;
	}
	
	public void sendInt(Messenger receiver, int n){
		CommandSender.sendIntAndString(receiver, n, null);
	}
	
	public void sendIntAndText(Messenger receiver, int n, String s){
		CommandSender.sendCode1011(receiver, n, s);
	}
	
	public DeviceInfo getDeviceInfo() {
		return null;
	}

	public void sendDeviceInfo(Messenger receiver) {
		DeviceInfo deviceInfo = this.getDeviceInfo();
		CommandSender.sendDeviceInfo(receiver, deviceInfo);
	}

	public void sendDeviceInfoAlt(Messenger receiver) {
		DeviceInfo deviceInfo = this.getDeviceInfo();
		CommandSender.sendDeviceInfoAlt(receiver, deviceInfo);
	}

	public void sendDeviceUrl(Messenger receiver) {
		DeviceInfo deviceInfo = this.getDeviceInfo();
		String url = deviceInfo.GetUrl();
		CommandSender.sendStringRequest(receiver, url);
	}

	public void requestCode2007(Messenger sender) {
		CommandSender.sendCode2007(sender);
	}
	
	public void requestCode2011(Messenger sender) {
		CommandSender.requestCode2011(sender);
	}
	
}
