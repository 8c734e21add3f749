/*
 * Rebuilds UpnpDeviceListResult objects from a Parcel on behalf of the CREATOR field, delegating
 * to its package-private Parcel constructor; newArray makes an empty typed array of the given
 * size.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

import android.os.Parcel;
import android.os.Parcelable;

final class UpnpDeviceListResultCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
		return newDeviceArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}
	public UpnpDeviceListResult readFromParcel(Parcel source) {
		return new UpnpDeviceListResult(source);
	}
	public UpnpDeviceListResult[] newDeviceArray(int size) {
		return new UpnpDeviceListResult[size];
	}
}
