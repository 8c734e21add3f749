/*
 * Holds the ordered UpnpDeviceInfo entries of one search and carries them across processes as a
 * Parcelable. writeToParcel writes a count and then nine strings per device, and the Parcel
 * constructor, reached through UpnpDeviceListResultCreator, reads them back in the same order.
 * addDevice keeps at most one entry per serviceType and rejects entries without a usn or a
 * serviceType, while removeDevice drops the first entry with a matching usn. The index getters
 * read fields of the entry at position n.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 本アプリケーション～本サービス間で検索結果のリストをやり取りするためのクラス。
 * このクラスのインスタンスを保持して本サービス～本アプリケーション間でやり取りする。
 *
 */
public class UpnpDeviceListResult implements  Parcelable {

	public UpnpDeviceListResult(){}

	private List devices = new ArrayList();

	/**
	 * 本クラスのインスタンスが保持するリスト。
	 * @return
	 */
	public List getDevices() {
		// Returns the field itself, so changes a caller makes to this List change this object.
		return devices;
	}

	/**
	 * 本クラスのインスタンスが保持するリストを指定したインデックスのデバイス名を返す。
	 * @param n
	 * @return
	 */
	public String getDeviceName(int n){
		// List.get throws IndexOutOfBoundsException when n is outside 0 to getCount()-1, and the
		// same holds for every index getter below.
		return ((UpnpDeviceInfo)devices.get(n)).deviceName;
	}


	
	UpnpDeviceListResult(Parcel source){
		
		// The read order must match writeToParcel field for field; reordering one side shifts
		// every string after it into the wrong field.
		int size = source.readInt();
		for(int i =0; i < size; i++){
			UpnpDeviceInfo device = new UpnpDeviceInfo();
			device.deviceId = source.readString();
			device.usn = source.readString();
			device.deviceName = source.readString();
			device.manufacturer = source.readString();
			device.url = source.readString();
			device.descriptionUrl = source.readString();
			device.serviceType = source.readString();
			device.uuid = source.readString();
			device.modelName = source.readString();
			devices.add(device);
		}
	}
	
	/**
	 * 本クラスのインスタンスが保持するリストをクリアする。
	 */
	public void clear(){
		devices.clear();
	}

	/**
	 * 本クラスのインスタンスが保持するリストにデバイスを追加する。
	 * ただし、USNかServiceTypeがnullの場合や、既存の要素でServiceTypeが一致するオブジェクトが存在する場合、リストには追加しない。
	 * @param device
	 */
	public void addDevice(UpnpDeviceInfo device) {
		if(device.usn == null)
			return;
		if(device.serviceType == null){
			return;
		}
		// Duplicates are decided by serviceType alone: if an entry with serviceType X exists, a
		// new device with serviceType X and a different usn is dropped.
		for(int i=0; i < devices.size(); i++){
			// 既に同じサービスが存在すれば登録しない。
			if(((UpnpDeviceInfo)devices.get(i)).serviceType.
					compareTo(device.serviceType) == 0)
				return;
		}
		devices.add(device);
	}


	/**
	 * 本クラスのインスタンスが保持するリストからUSNが一致する最初の要素を削除する。
	 * @param device
	 */
	public void removeDevice(UpnpDeviceInfo device) {
		// A device with a null usn removes nothing; only the first match is removed, and the
		// return right after remove stops the loop from indexing the shortened list.
		if(device.usn != null){
			for(int i=0; i < devices.size(); i++){
				if(((UpnpDeviceInfo)devices.get(i)).usn.
						compareTo(device.usn) == 0){
					devices.remove(i);
					return;
				}
			}
		}
	}

	/**
	 * 本クラスのインスタンスの保持するリストの指定したインデックスのデバイスのIDを返す。
	 * @param n
	 * @return
	 */
	public String getDeviceId(int n){
		return ((UpnpDeviceInfo)devices.get(n)).deviceId;
	}

	/**
	 * 本クラスのインスタンスの保持するリストの指定したインデックスのデバイスのURLを返す。
	 * @param n
	 * @return
	 */
	public String getUrl(int n){
		return ((UpnpDeviceInfo)devices.get(n)).url;
	}

	/**
	 * 本クラスのインスタンスの保持するリストの指定したインデックスのデバイスのServiceTypeを返す。
	 * @param n
	 * @return
	 */
	public String getServiceType(int n) {
		return ((UpnpDeviceInfo)devices.get(n)).serviceType;
	}
	
	/**
	 * 本クラスのインスタンスの保持するリストの指定したインデックスのデバイスのDescriptionURLを返す。
	 * @param n
	 * @return
	 */
	public String getDescriptionUrl(int n) {
		return ((UpnpDeviceInfo)devices.get(n)).descriptionUrl;
	}

	/**
	 * 本クラスのインスタンスの保持するリストの指定したインデックスのデバイスのUUIDを返す。
	 * @param n
	 * @return
	 */
	public String getUuid(int n) {
		return ((UpnpDeviceInfo)devices.get(n)).uuid;
	}

	/**
	 * 本クラスのインスタンスの保持するリストの指定したインデックスのデバイスのModelNameを返す。
	 * @param n
	 * @return
	 */
	public String getModelName(int n) {
		return ((UpnpDeviceInfo)devices.get(n)).modelName;
	}

	/**
	 * 本クラスのインスタンスの保持するリストの指定したインデックスのデバイスのManufactureを返す。
	 * @param n
	 * @return
	 */
	public String getManufacturer(int n){
		return ((UpnpDeviceInfo)devices.get(n)).manufacturer;
	}

	/**
	 * 本クラスのインスタンスの保持するリストのデバイス数を返す。
	 * @return
	 */
	public int getCount() {
		return devices.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}



	/**
	 * Android looks up this public static CREATOR field to rebuild the object from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new UpnpDeviceListResultCreator();


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The count goes first because the Parcel constructor reads it to know how many
		// nine-string groups follow.
		int size = devices.size();
		dest.writeInt(size);
		for(int i=0; i < size; i++){
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).deviceId);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).usn);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).deviceName);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).manufacturer);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).url);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).descriptionUrl);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).serviceType);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).uuid);
			dest.writeString(((UpnpDeviceInfo)devices.get(i)).modelName);
		}
	}


}
