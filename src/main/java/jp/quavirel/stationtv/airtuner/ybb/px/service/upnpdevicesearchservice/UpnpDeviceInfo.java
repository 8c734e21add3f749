/*
 * Plain mutable holder of string fields for one device; it has no logic, and every field starts as
 * null.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

/**
 * 検出したUPnPデバイス1台分の情報。LibUpnpWapperのコールバックで値が設定される。
 */
public class UpnpDeviceInfo {
	public String deviceId;
	public String usn;
	public String deviceName;
	public String manufacturer;
	public String url;
	public String descriptionUrl;
	public String serviceType;
	public String uuid;
	public String modelName;
}
